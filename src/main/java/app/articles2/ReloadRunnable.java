/*
 * Action run after collection data loads. It copies the dialog's current collection state onto the
 * article, then asks the dialog to reload with the same sources and page set.
 */
package app.articles2;

import articles.Article;
import app.comments.model.PageSet;

import java.util.Set;
import io.reactivex.functions.Action;

public final class ReloadRunnable implements Action {
    public final Article article;
    public final PageSet callback;
    public final Set sources;
    public final ArticleDialog owner;

    public ReloadRunnable(ArticleDialog articleDialog, Article article, Set set, PageSet collectionEntry) {
        owner = articleDialog;
        this.article = article;
        sources = set;
        callback = collectionEntry;
    }

    @Override
    public void run() {
        // The state is set before reload, so the article passed to reload already carries it.
        article.setCollectionState(owner.getCollectionState());
        owner.reload(article, sources, callback, Boolean.FALSE);
    }
}
