/*
 * At the end of an article element, stores the finished caption and byline blocks on the builder's
 * current ArticleImage, appends that article to the builder's list, and clears both block builders
 * so the next article starts empty.
 */
package articles;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class ArticleEndListener implements EndElementListener {
    public final ArticleImage.ArticleBuilder article;

    public ArticleEndListener(ArticleImage.ArticleBuilder article) {
        this.article = article;
    }

    @Override
    public final void end() {
        ArticleImage.ArticleBuilder articleBuilder = this.article;
        articleBuilder.article.caption = articleBuilder.captionBuilder.getBlock();
        articleBuilder.article.byline = articleBuilder.bylineBuilder.getBlock();
        // The list is created on first use, so it stays null until the first article element ends.
        if (articleBuilder.articles == null) {
            articleBuilder.articles = new ArrayList();
        }
        articleBuilder.articles.add(articleBuilder.article);
        articleBuilder.captionBuilder.block = null;
        articleBuilder.bylineBuilder.block = null;
    }
}
