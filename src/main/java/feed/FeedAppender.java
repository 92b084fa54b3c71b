package feed;

import feeditems.Article;
import feeditems.ArticleItem;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

/**
 * Records the articles of a loaded page in loadedArticles, then notifies listeners.
 */
public final class FeedAppender implements Function {
    public final BaseFeed feed;
    public final boolean append;

    @Override
    public final Object apply(Object obj) {
        BaseFeed feed = this.feed;
        boolean append = this.append;
        List items = (List) obj;
        ArrayList loaded = new ArrayList<>();

        for (Article item : (List<Article>) items) {
            if (item instanceof ArticleItem) {
                loaded.add(((ArticleItem) item).article);
            }
        }

        // Append for next pages; otherwise prepend, keeping page order for earlier pages.
        if (append) {
            feed.loadedArticles.addAll(loaded);
        } else {
            feed.loadedArticles.addAll(0, loaded);
        }

        feed.notifyChanged();
        return items;
    }

    public FeedAppender(BaseFeed feed, boolean append) {
        this.feed = feed;
        this.append = append;
    }
}
