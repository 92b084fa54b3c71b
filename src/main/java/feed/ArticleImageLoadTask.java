/*
 * Fills in a missing top image for each ArticleItem in a list and starts preloading it, then
 * returns the separate result list it was given. For each wrapped article whose topImage is null,
 * it asks the feed's subscription for the best page, stores that page on the article and has Glide
 * preload the page's full URL. Articles that already have an image, or for which no page is found,
 * are left alone.
 */
package feed;

import app.di4.AppContainer;
import articles.ArticleImage;
import com.bumptech.glide.Glide;
import app.catalog.items.Article;
import app.catalog.items.ArticleItem;
import images.ArticleImageUrls;
import java.util.List;
import java.util.concurrent.Callable;

public final class ArticleImageLoadTask implements Callable {
    public final SocialProfileFeed profileFeed;
    public final List items;
    public final List result;

    @Override
    public final Object call() {
        SocialProfileFeed profileFeed = this.profileFeed;
        List items = this.items;
        List result = this.result;

        for (Article item : (List<Article>) items) {
            if (item instanceof ArticleItem) {
                articles.Article article = ((ArticleItem) item).article;
                if (article.topImage == null) {
                    ArticleImage page = profileFeed.subscription.findBestPage(article);
                    if (page != null) {
                        article.topImage = page;
                        // prefetch the page image
                        Glide.with(AppContainer.current().appContext).load(ArticleImageUrls.fullUrl(null, page)).preload();
                    }
                }
            }
        }

        return result;
    }

    public ArticleImageLoadTask(SocialProfileFeed profileFeed, List items, List result) {
        this.profileFeed = profileFeed;
        this.items = items;
        this.result = result;
    }
}
