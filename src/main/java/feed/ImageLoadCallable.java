package feed;

import articles.Article;
import articles.ArticleImage;

import app.di4.AppContainer;
import com.bumptech.glide.Glide;
import images.ArticleImageUrls;
import app.catalog.items.ArticleItem;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Fills in missing top images for the article items of a CategoryFeed page, using the feed's
 * subscription to pick the best page image, and preloads each image through Glide. It runs as a
 * Callable and returns the separate result list it was given.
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
            // Each element is cast to the catalog Article type, so any other element type throws.
            app.catalog.items.Article item = (app.catalog.items.Article) it.next();
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                // Only articles without a top image are touched. An article stays unchanged when
                // no image is found.
                if (article.topImage == null) {
                    ArticleImage image = categoryFeed.subscription.findBestPage(article);
                    if (image != null) {
                        article.topImage = image;
                        Glide.with(AppContainer.current().appContext).load(ArticleImageUrls.fullUrl(null, image)).preload();
                    }
                }
            }
        }
        // The result list is returned as given; the changes land on article objects held in the
        // items list.
        return list2;
    }
}
