/*
 * Forwards taps on related stories to the article view's listener. A tap opens the story as an
 * article, and a context-menu tap asks for its menu, anchored on the tapped view.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import articles.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesListener implements RelatedStoriesView.OnStoryClickListener {
    public final ArticleDetailsView articleView;

    public RelatedStoriesListener(ArticleDetailsView view) {
        articleView = view;
    }

    @Override
    public void onStoryClick(Article article) {
        articleView.listener.onArticleClick(article);
    }

    @Override
    public void onStoryContextMenuClick(Article article, View view) {
        articleView.listener.onArticleMenuClick(article, 0, 0, view);
    }
}
