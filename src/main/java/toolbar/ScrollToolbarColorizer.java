package toolbar;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.ui.overlay.ToolbarColorizer;

/**
 * A colorizer whose bars slide away while the content is scrolled down and come back when it is
 * scrolled up or reaches its end.
 */
public abstract class ScrollToolbarColorizer extends ToolbarColorizer {

    /**
     * Set when the content was scrolled to its very end; cleared by the next upward scroll.
     */
    public boolean reachedBottom;

    public final ViewGroup toolbar;

    private boolean barsHidden;

    public ScrollToolbarColorizer(ViewGroup toolbar, List views) {
        super(toolbar, views);
        this.toolbar = toolbar;
    }

    /**
     * y is the scroll position, dy the change since the last call.
     */
    @Override
    public void onScroll(int y, int dy) {
        if (dy < 0) {
            reachedBottom = false;
        }
        if (animating) {
            return;
        }
        if (dy > 0 && !barsHidden && y > toolbar.getHeight()) {
            setBarsHidden(true);
        } else if ((dy < 0 || y <= 0) && barsHidden) {
            setBarsHidden(false);
        }
    }

    /**
     * Slides the bars out of the screen (a bar at the top upwards, others downwards) or back in.
     */
    public void setBarsHidden(boolean hidden) {
        barsHidden = hidden;
        for (View view : views) {
            int offset = view.getTop() <= 0 ? -view.getHeight() : view.getHeight();
            animateTranslationY(view, hidden ? offset : 0);
        }
    }
}
