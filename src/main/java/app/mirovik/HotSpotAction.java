/*
 * Consumer whose kind chooses between refreshing a HotSpotFloatingButton and recording an article.
 */
package app.mirovik;

import app.account4.ArticleListHolder;

import articles.Article;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

import io.reactivex.functions.Consumer;

public final class HotSpotAction implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(final Object enabled) {
        switch (this.kind) {
            // The emitted value is ignored; any emission triggers a refresh.
            case 0:
                ((HotSpotFloatingButton) this.target).refresh();
                return;
            default:
                // Appends to the shared static ArticleListHolder.entries list, pairing the target
                // string with the emitted Article. A value that is not an Article makes the cast
                // throw.
                ArticleListHolder.entries.add(new ArticleListHolder.Entry((String) this.target, (Article) enabled));
        }
    }

    public HotSpotAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
