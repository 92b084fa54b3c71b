package com.evsanor.pressreader.android.view;

/**
 * Told when an over-scroll gesture ended past the edge of the content; direction is
 * {@link overscroll.OverScrollController#OVER_SCROLL_DOWN} or
 * {@link overscroll.OverScrollController#OVER_SCROLL_UP}.
 */
public interface ScrollListener {
    void onScrolled(int direction);
}
