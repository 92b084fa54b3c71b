/*
 * Article filter that lets every article through. It is the starting filter of PlaybackSource.
 */
package app.radio;

import app.player.ArticleFilter;

import model.Article;

public final class AcceptAllFilter implements ArticleFilter {
    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    @Override // app.player.ArticleFilter
    public final boolean accept(Article article) {
        return true;
    }
}
