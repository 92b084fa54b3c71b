/*
 * Forwards story taps and context-menu taps from the related-stories strip to the feed's
 * ArticleListener. It passes on the article and, for the menu, the tapped view unchanged.
 */
package app.feed.adapter;

import android.view.View;

import articles.Article;
import app.feed.ArticleListener;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesListener implements RelatedStoriesView.OnStoryClickListener {

    public final ArticleListener listener;

    public RelatedStoriesListener(ArticleListener callback) {
        this.listener = callback;
    }

    @Override
    public void onStoryClick(Article article) {
        listener.onArticleClick(article);
    }

    @Override
    public void onStoryContextMenuClick(Article article, View contextMenuView) {
        listener.onArticleContextMenuClick(article, contextMenuView);
    }
}
