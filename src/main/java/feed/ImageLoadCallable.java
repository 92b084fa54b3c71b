package feed;

import articles.Article;
import articles.Article2;

import app.di4.AppContainer;
import com.bumptech.glide.Glide;
import images.ArticleImageUrls;
import items.ArticleItem;
import items.FeedItem;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Same image filling as ImageCacheCallable, but for a CategoryFeed: images found on the
 * subscription are set and preloaded with Glide.
 */
public final class ImageLoadCallable implements Callable {
    public final CategoryFeed feed;
    public final List items;
    public final List result;

    public ImageLoadCallable(CategoryFeed categoryFeed, List list, List list2) {
        this.feed = categoryFeed;
        this.items = list;
        this.result = list2;
    }

    @Override
    public final Object call() {
        CategoryFeed categoryFeed = this.feed;
        List list = this.items;
        List list2 = this.result;
        Objects.requireNonNull(categoryFeed);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FeedItem item = (FeedItem) it.next();
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article.image == null) {
                    Article2 image = categoryFeed.subscription.findImage(article);
                    if (image != null) {
                        article.image = image;
                        Glide.with(AppContainer.current().appContext).load(ArticleImageUrls.getUrl(image)).preload();
                    }
                }
            }
        }
        // Emits list2, not the iterated list.
        return list2;
    }
}
