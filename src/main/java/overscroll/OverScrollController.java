package overscroll;

import com.evsanor.pressreader.android.view.ScrollListener;

/**
 * Lets a scrolling view be dragged past its edges and bounce back.
 */
public abstract class OverScrollController {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START = 1;
    public static final int STATE_DRAG_END = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    /** A drag down past the top was released beyond the threshold. */
    public static final int OVER_SCROLL_DOWN = 4;
    /** A drag up past the bottom was released beyond the threshold. */
    public static final int OVER_SCROLL_UP = 5;

    public OverScrollListener overScrollListener;

    public ScrollListener updateHandler;

    public int state = STATE_IDLE;

    protected void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (overScrollListener != null) {
                overScrollListener.onStateChanged();
            }
        }
    }

    protected void setOffset(float offset) {
        if (overScrollListener != null) {
            overScrollListener.onOffsetChanged(offset);
        }
    }
}
