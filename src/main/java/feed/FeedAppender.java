/*
 * Records the articles of a newly loaded page on the feed, at the end when appending or at the
 * front otherwise. It then notifies the feed and passes the page on unchanged.
 */
package feed;

import app.catalog.items.Article;
import app.catalog.items.ArticleItem;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public final class FeedAppender implements Function<List<Article>, List<Article>> {
    public final BaseFeed feed;
    public final boolean append;

    @Override
    public final List<Article> apply(List<Article> obj) {
        BaseFeed feed = this.feed;
        boolean append = this.append;
        List items = (List) obj;
        ArrayList loaded = new ArrayList<>();

        for (Article item : (List<Article>) items) {
            if (item instanceof ArticleItem) {
                loaded.add(((ArticleItem) item).article);
            }
        }

        if (append) {
            feed.mLoadedArticles.addAll(loaded);
        } else {
            // addAll at index 0 keeps page order: loaded [A, B] with page [C, D] becomes [C, D, A,
            // B]. Entries that are not ArticleItems are not recorded.
            feed.mLoadedArticles.addAll(0, loaded);
        }

        feed.notifyChanged();
        return items;
    }

    public FeedAppender(BaseFeed feed, boolean append) {
        this.feed = feed;
        this.append = append;
    }
}
