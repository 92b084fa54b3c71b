/*
 * Runnable that refreshes collection data for the owning ArticleDialog. It fetches the article's
 * collections and the service's collections in parallel and merges them through ZipFunction. When
 * both are done, it runs ReloadRunnable on the main thread.
 */
package app.articles2;

import articles.Article;
import functions.ZipFunction;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.Set;

import app.comments.model.PageSet;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class LoadRunnable implements Runnable {
    public final Article article;
    public final PageSet callback;
    public final Set sources;
    public final ArticleDialog owner;

    public LoadRunnable(ArticleDialog articleDialog, Article article, Set set, PageSet collectionEntry) {
        this.owner = articleDialog;
        this.article = article;
        this.sources = set;
        this.callback = collectionEntry;
    }


    @Override
    public void run() {
        // Single.zip waits for both requests. If either one fails, the zipped Single fails and
        // ReloadRunnable is not run.
        Single zipped = Single.zip(owner.getCollectionsRepository().getArticleCollections(owner.getService(), article.getId()),
                owner.getCollectionsRepository().getCollections(owner.getService()), new ZipFunction(owner, 2));
        // Wrapping in a Completable drops the zipped value, so only completion matters. The
        // subscription is added to the dialog's subscriptions, so clearing them, as
        // PopupDismissListener does, cancels a load that is still pending.
        owner.getSubscriptions().add(new CompletableFromSingle<>(zipped).observeOn(AndroidSchedulers.mainThread()).subscribe(new ReloadRunnable(owner, article, sources, callback)));
    }
}
