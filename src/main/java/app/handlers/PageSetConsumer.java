/*
 * A consumer whose action depends on kind. Kind 0 shares an article's headline together with an
 * emitted link and records the open. Any other kind shows, in a CreatePageSetContextView, the
 * issue named in a JSON page-set result and selects the pages fixed at construction.
 */
package app.handlers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.common.NetworkUtils;

import articles.Article;
import io.reactivex.functions.Consumer;

public final class PageSetConsumer implements Consumer {
    public PageSetConsumer(Object t, Object p1, int anInt) {
        this.kind = anInt;
        this.target = t;
        this.payload = p1;
    }
    public final Object target;

    public final Object payload;
    public final int kind;

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                final Article article = (Article) target;
                final Activity activity = (Activity) payload;
                final String text = (String) p0;

                // A null title block gives an empty headline, so the shared text then begins with
                // the blank-line separator.
                String headline = article.getTitleBlock(true) != null ? article.getTitleBlock(true).text : "";

                ShareHelper.shareArticleText(activity, article, article.issue, headline + "\n\n" + text);
                ShareHelper.trackOpen(article, article.issue);
            }
            break;
            default: {
                final CreatePageSetContextView contextView = (CreatePageSetContextView) target;
                final Set<Integer> pageSet = (Set<Integer>) payload;
                final JsonElement pageSetResult = (JsonElement) p0;
                JsonObject object = pageSetResult.getAsJsonObject();
                // The result must be a JSON object whose issue field is a string; otherwise the
                // Gson accessors throw.
                String issue = object.get("issue").getAsString();

                contextView.pagesView.setSelectedPages(pageSet);
                contextView.pagesView.showIssue(issue);
                // The pages view is enabled according to NetworkUtils.isConnected().
                contextView.pagesView.setEnabled(NetworkUtils.isConnected());
            }
        }
    }
}
