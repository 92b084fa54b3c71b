package app.events;

import android.view.View;

/**
 * Event asking the newspaper view to run a page-view action; the view that was clicked, when
 * given, anchors the popup the action may open.
 */
public final class PageModes {

    public final Mode action;

    public final View anchorView;

    public PageModes(Mode action) {
        this(action, null);
    }

    public PageModes(Mode action, View anchorView) {
        this.action = action;
        this.anchorView = anchorView;
    }

    public enum Mode {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Favorites,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Share,
        Bookmarks
    }
}
