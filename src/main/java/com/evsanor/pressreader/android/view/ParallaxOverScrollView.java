/*
 * A nested scroll view with over-scroll that drives an article details screen: it moves the main
 * image at half the scroll speed, tracks how far down the reader has seen, and forwards scrolls to
 * a toolbar callback on phones. Over-scroll offsets from a DefaultOverScrollController become a
 * translation of the article's over-scroll view and its background. A ScrollHandler keeps message
 * 1 scheduled 300 ms ahead when the over-scroll state changes; it exists only while the view is
 * attached, so each use checks for null. Both listener paths cast the listener to
 * ArticleDetailsScrollListener, so no other implementation may be set.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.ads2.DeviceTypes;

import app.analytics.ServiceCallbackHandler;

import adapters.NestedScrollViewAdapter;
import overscroll.DefaultOverScrollController;
import overscroll.OverScrollController;
import overscroll.OverScrollListener;
import toolbar.BottomReachedRunnable;
import toolbar.ScrollToolbarColorizer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsScrollListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ParallaxOverScrollView extends NestedScrollView {
    public static final int DEFAULT_FLAG = 0;
    public ScrollListener listener;
    @SuppressLint({"HandlerLeak"})
    public ScrollHandler scrollHandler = new ScrollHandler();

    public interface ScrollListener {
        void onOverScrollDown();

        void onOverScrollUp();
    }

    public ParallaxOverScrollView(Context context) {
        super(context);
        setupScrollListeners();
    }

    public final void setupScrollListeners() {
        // Built by every constructor; the controller gets this listener and a
        // ServiceCallbackHandler for this view, and no reference to it is kept here.
        OverScrollController overScrollController = new DefaultOverScrollController(new NestedScrollViewAdapter(this));
        overScrollController.overScrollListener = new OverScrollListener() {
            @Override
            public final void onOffsetChanged(float value) {
                // Offset changes only push back a message that is already pending and never
                // schedule a new one; scheduling is left to onStateChanged.
                if (ParallaxOverScrollView.this.scrollHandler != null && ParallaxOverScrollView.this.scrollHandler.hasMessages(1)) {
                    ParallaxOverScrollView.this.scrollHandler.removeMessages(1);
                    ParallaxOverScrollView.this.scrollHandler.sendEmptyMessageDelayed(1, 300L);
                }
                ScrollListener scrollListener2 = ParallaxOverScrollView.this.listener;
                if (scrollListener2 != null) {
                    ArticleDetailsScrollListener articleListener = (ArticleDetailsScrollListener) scrollListener2;
                    // Both views get the same value so they move together.
                    articleListener.articleDetailsView.overScrollView.setTranslationY(value);
                    articleListener.articleDetailsView.overScrollBackground.setTranslationY(value);
                }
            }

            @Override
            public final void onStateChanged() {
                if (ParallaxOverScrollView.this.scrollHandler != null) {
                    ParallaxOverScrollView.this.scrollHandler.removeMessages(1);
                    ParallaxOverScrollView.this.scrollHandler.sendEmptyMessageDelayed(1, 300L);
                }
            }
        };
        overScrollController.updateHandler = new ServiceCallbackHandler(this);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.scrollHandler == null) {
            // Recreated on reattach because onDetachedFromWindow nulls it.
            this.scrollHandler = new ScrollHandler();
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        if (this.scrollHandler != null) {
            // Pending messages are dropped so none is handled after detach.
            this.scrollHandler.removeMessages(1);
            this.scrollHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override // androidx.core.widget.NestedScrollView, android.view.View
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        ScrollToolbarColorizer pageCallback;
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollListener scrollListener = this.listener;
        if (scrollListener != null) {
            ArticleDetailsScrollListener scrollListener2 = (ArticleDetailsScrollListener) scrollListener;
            // At scroll 300 the image moves down 150, half the scroll; negative values clamp to 0.
            scrollListener2.articleDetailsView.mainImage.setTranslationY(Math.max(0, t / 2));
            ArticleDetailsView articleDetailsView = scrollListener2.articleDetailsView;
            // Keeps the furthest viewport bottom reached: an 800 high view scrolled to 300 records
            // 1100, and scrolling back up never lowers it.
            articleDetailsView.readingMapScroll = Math.max(articleDetailsView.readingMapScroll, scrollListener2.scrollView.getHeight() + t);
            // Tablets still get the image movement and reading tracking but skip the toolbar
            // callback and bottom detection.
            if (DeviceTypes.isTablet()) {
                return;
            }
            int deltaY = t - oldt;
            scrollListener2.callback.onScroll(t, deltaY);
            // Only an exact match counts as the bottom: an 800 high viewport at scroll 1200 over a
            // 2000 high child. Then the flag is set and a runnable is posted on the toolbar 500 ms
            // later.
            if (scrollListener2.scrollView.getHeight() + t == scrollListener2.scrollView.getChildAt(0).getHeight()) {
                // The callback must be a ScrollToolbarColorizer, or the cast throws.
                pageCallback = (ScrollToolbarColorizer) scrollListener2.callback;
                pageCallback.reachedBottom = true;
                pageCallback.toolbar.postDelayed(new BottomReachedRunnable(pageCallback), 500L);
            }
        }
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollListeners();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupScrollListeners();
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }
}
