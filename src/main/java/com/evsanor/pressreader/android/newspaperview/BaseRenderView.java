package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the views that draw an issue's pages. A subclass lays the shown page out in a
 * {@link Box}; {@link Box#invalidateLayout()} recomputes its scales before the next draw.
 */
public abstract class BaseRenderView extends View {

    /**
     * Set while a page render the view asked for is still running.
     */
    public volatile boolean renderPending;

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the view is still rendering; work waiting for the rendered page waits meanwhile.
     */
    public boolean isBusy() {
        return renderPending;
    }

    /**
     * The box of the page on screen.
     */
    public abstract Box getDisplayBox();

    /**
     * Layout of one shown page: its fit scales and the redraw it needs.
     */
    public interface Box {

        void updateScale();

        void scheduleRedraw();

        /**
         * The page's layout is stale (size, zoom or content changed): rescale and redraw.
         */
        default void invalidateLayout() {
            updateScale();
            scheduleRedraw();
        }
    }

    /**
     * Repaints its view when told that something it draws changed.
     */
    public static final class InvalidateListener {

        public static final int RENDER_VIEW_TYPE = 0;

        public final BaseRenderView view;

        public InvalidateListener(BaseRenderView view) {
            this.view = view;
        }
    }

    /**
     * Draws single pages to bitmaps off the UI thread; {@link #getCurrent()} is the page it is
     * drawing for now.
     */
    public interface PageRenderer {
        android.graphics.Bitmap renderBitmap(int page);

        PageRequest getCurrent();
    }

    /**
     * A page the view asked a {@link PageRenderer} for.
     */
    public static final class PageRequest {
        public final int page;

        public PageRequest(int page) {
            this.page = page;
        }
    }
}
