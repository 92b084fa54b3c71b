/*
 * An RxJava Action holding the popup's presenter, the fetched article and its progress dialog;
 * when run, it closes the dialog and hands the article to the presenter's callbacks.
 */
package popup;

import android.app.Dialog;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

import articles.Article;
import io.reactivex.functions.Action;

/**
 * The article of the popup was loaded: the progress goes away and the article is opened.
 */
public final class ArticleFetchSuccessHandler implements Action {
    public final ArticlePopupPresenter presenter;
    public final Article article;
    public final Dialog progress;

    public ArticleFetchSuccessHandler(ArticlePopupPresenter presenter, Article article, Dialog progress) {
        this.presenter = presenter;
        this.article = article;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A null dialog, or one no longer showing, is skipped, so run works whatever state the
        // dialog is in.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        // Without callbacks on the presenter the article is fetched but nothing opens it.
        if (presenter.callbacks != null) {
            presenter.callbacks.onArticleOpened(article);
        }
    }
}
