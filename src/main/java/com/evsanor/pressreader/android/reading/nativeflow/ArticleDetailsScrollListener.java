package com.evsanor.pressreader.android.reading.nativeflow;

import androidx.core.widget.NestedScrollView;

import com.evsanor.pressreader.android.view.ParallaxOverScrollView;

import app.ui.overlay.ToolbarColorizer;

/**
 * Scroll listener of the article details screen: the scroll view moves the details view's header
 * parts (ParallaxOverScrollView reads articleDetailsView and scrollView) and reports scrolling to
 * the toolbar callback; pulling past the top closes the article, pulling past the bottom reports
 * the end of the article.
 */
public class ArticleDetailsScrollListener implements ParallaxOverScrollView.ScrollListener {
    public final ArticleDetailsView articleDetailsView;
    public final NestedScrollView scrollView;
    public final ToolbarColorizer callback;

    public ArticleDetailsScrollListener(ArticleDetailsView articleDetailsView, NestedScrollView scrollView, ToolbarColorizer callback) {
        this.articleDetailsView = articleDetailsView;
        this.scrollView = scrollView;
        this.callback = callback;
    }

    /** Pulled down past the top: the article is dismissed. */
    @Override
    public void onOverScrollDown() {
        ArticleDetailsView.Listener listener = articleDetailsView.listener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** Pulled up past the bottom: the bars come back, as at the end of the content. */
    @Override
    public void onOverScrollUp() {
        if (callback != null) {
            callback.onScroll(scrollView.getScrollY(), -1);
        }
    }
}
