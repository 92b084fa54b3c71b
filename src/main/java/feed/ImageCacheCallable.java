package feed;

import articles.Article;
import articles.ArticleImage;

import app.di4.AppContainer;
import com.bumptech.glide.Glide;
import images.ArticleImageUrls;
import app.catalog.items.ArticleItem;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Fills in missing top images for the article items of a TopNewsFeed page and starts preloading
 * each image through Glide. It runs as a Callable and returns the separate result list it was
 * given, unchanged.
 */
public final class ImageCacheCallable implements Callable {
    public final TopNewsFeed feed;
    public final List items;
    public final List result;

    public ImageCacheCallable(TopNewsFeed topNewsFeed, List list, List list2) {
        this.feed = topNewsFeed;
        this.items = list;
        this.result = list2;
    }

    @Override
    public final Object call() {
        TopNewsFeed topNewsFeed = this.feed;
        List list = this.items;
        List list2 = this.result;
        Objects.requireNonNull(topNewsFeed);
        // Every element is cast to the catalog Article type, so any other element type throws.
        for (app.catalog.items.Article item : (List<app.catalog.items.Article>) list) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                // Articles that already have a top image are skipped; findBestPage picks one for
                // the rest.
                if (article.topImage == null) {
                    ArticleImage image = topNewsFeed.subscription.findBestPage(article);
                    if (image != null) {
                        article.topImage = image;
                        // The preload only warms the image cache; nothing waits for it here.
                        Glide.with(AppContainer.current().appContext).load(ArticleImageUrls.fullUrl(null, image)).preload();
                    }
                }
            }
        }
        // The result list passes through untouched; only articles in the items list were changed.
        return list2;
    }
}
