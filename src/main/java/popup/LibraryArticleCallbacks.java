/*
 * Wraps another set of popup callbacks for one library item and passes each call on to that host
 * when there is one. Without a host, the view mode falls back to the text view and the shared
 * object to the library item, and every other callback does nothing.
 */
package popup;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter;

import app.ads.AdvSearchParams;
import app.articles2.ArticleSource2;
import app.library.LibraryItem;
import articles.Article;

/**
 * Popup callbacks for an article of a downloaded issue: the article is read from the issue, so the
 * popup shows it in the text view and opens it without asking the service.
 */
public class LibraryArticleCallbacks implements ArticlePopupPresenter.PopupCallbacks {
    public final LibraryItem item;
    public final ArticlePopupPresenter.PopupCallbacks host;

    public LibraryArticleCallbacks(LibraryItem item, ArticlePopupPresenter.PopupCallbacks host) {
        this.item = item;
        this.host = host;
    }

    @Override
    public ArticleSource2 getViewMode() {
        // The host's view mode wins even for a downloaded issue; only a null host yields TextView.
        return host != null ? host.getViewMode() : ArticleSource2.TextView;
    }

    @Override
    public Object getSharedObject() {
        // The item is read only here, so with a host it is never handed out.
        return host != null ? host.getSharedObject() : item;
    }

    @Override
    public void onSelectionChanged(Article article) {
        if (host != null) {
            host.onSelectionChanged(article);
        }
    }

    @Override
    public void onError(AdvSearchParams advSearchParams) {
        if (host != null) {
            host.onError(advSearchParams);
        }
    }

    @Override
    public void onArticleOpened(Article article) {
        // Opening goes wholly through the host; this class opens nothing itself.
        if (host != null) {
            host.onArticleOpened(article);
        }
    }

    @Override
    public void reloadArticle(String id) {
        if (host != null) {
            host.reloadArticle(id);
        }
    }

    @Override
    public void onMenuClick(Article article, View anchor) {
        if (host != null) {
            host.onMenuClick(article, anchor);
        }
    }
}
