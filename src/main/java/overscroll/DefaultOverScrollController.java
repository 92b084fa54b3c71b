/*
 * Turns a vertical drag past the content's edge into a translation of the content, then animates
 * it back on release. onTouch anchors the finger's start Y and enters a drag state only when the
 * content is at its start or end and the finger pulls outward. It then moves the first child by a
 * third of the finger's distance. On release, reportRelease compares the offset with an eighth of
 * the view height before bounceBack animates the offset to zero. startY, offset and bounce carry
 * across touch events, and each state change from the base class is passed to its listener.
 */
package overscroll;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import adapters.NestedScrollViewAdapter;

/**
 * Vertical over-scroll: at the top (or bottom) of the content a further drag moves the content
 * by a third of the finger's way; on release it bounces back. A release farther than the
 * threshold is reported to {@link #updateHandler}.
 */
public class DefaultOverScrollController extends OverScrollController implements View.OnTouchListener {

    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_MS = 300L;

    private final NestedScrollViewAdapter adapter;
    private float startY = Float.NaN;
    private float offset;
    private ValueAnimator bounce;

    public DefaultOverScrollController(NestedScrollViewAdapter adapter) {
        this.adapter = adapter;
        // This turns off the platform's own over-scroll effect, so only this translation shows;
        // every touch on the view then goes through onTouch.
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The first move after a release only records where the finger is and does not
                // consume the event.
                if (Float.isNaN(startY)) {
                    startY = event.getY();
                    return false;
                }
                float dy = event.getY() - startY;
                boolean atStart = adapter.isInAbsoluteStart() && dy > 0;
                boolean atEnd = adapter.isInAbsoluteEnd() && dy < 0;
                // When the content is not at an edge, or the finger pulls inward, startY is
                // re-anchored, so the pull is measured from where the edge is reached.
                if (state == STATE_IDLE && !atStart && !atEnd) {
                    startY = event.getY();
                    return false;
                }
                // A new drag during the bounce cancels the animation so it stops overwriting the
                // offset.
                if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
                    if (bounce != null) {
                        bounce.cancel();
                    }
                    setState(atStart ? STATE_DRAG_START : STATE_DRAG_END);
                }
                // For example, a finger 90 px below startY at the top gives an offset of 30 px.
                float newOffset = dy / DRAG_RATIO;
                // Dragging back over the edge ends the over-scroll and gives the gesture back.
                if ((state == STATE_DRAG_START && newOffset < 0) || (state == STATE_DRAG_END && newOffset > 0)) {
                    applyOffset(0);
                    setState(STATE_IDLE);
                    startY = event.getY();
                    return false;
                }
                applyOffset(newOffset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                startY = Float.NaN;
                if (state == STATE_DRAG_START || state == STATE_DRAG_END) {
                    // The release is reported first, while offset still holds the value at
                    // release.
                    reportRelease();
                    bounceBack();
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    private void reportRelease() {
        View view = adapter.getView();
        // For example, a view 800 px high gives a 100 px threshold, and a positive offset is a
        // pull down past the top. A threshold of 0 (a view not laid out yet) reports nothing.
        float threshold = view.getHeight() / 8f;
        if (updateHandler != null && Math.abs(offset) >= threshold && threshold > 0) {
            updateHandler.onScrolled(offset > 0 ? OVER_SCROLL_DOWN : OVER_SCROLL_UP);
        }
    }

    private void bounceBack() {
        setState(STATE_BOUNCE_BACK);
        bounce = ValueAnimator.ofFloat(offset, 0f);
        bounce.setDuration(BOUNCE_BACK_MS);
        bounce.setInterpolator(new DecelerateInterpolator());
        bounce.addUpdateListener(animation -> {
            applyOffset((Float) animation.getAnimatedValue());
            // State returns to idle only on the animation's last frame.
            if (animation.getAnimatedFraction() >= 1f) {
                setState(STATE_IDLE);
            }
        });
        bounce.start();
    }

    private void applyOffset(float value) {
        offset = value;
        // The first child is moved when there is one, otherwise the view itself.
        View content = adapter.view.getChildCount() > 0 ? adapter.view.getChildAt(0) : adapter.view;
        content.setTranslationY(value);
        setOffset(value);
    }
}
