/*
 * Builds a home-feed page from a response that includes related stories and passes the built items
 * on through MapperFunction with the relatedStories array.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.ads2.ArticleDataProvider;
import app.pageslider.MapperFunction;

import io.reactivex.Single;
import java.util.Objects;
import io.reactivex.functions.Function;

public final class RelatedStoriesMapper implements Function {
    public final TopNewsFeed feed;
    public final int direction;

    public RelatedStoriesMapper(TopNewsFeed topNewsFeed, int i) {
        this.feed = topNewsFeed;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(topNewsFeed);
        // The items array is read lazily, when the Single is subscribed.
        Single itemsSingle = Single.fromCallable(new ItemsArrayCallable(topNewsFeed, jsonElement));
        // relatedStories is read right away, so a response without it throws here, before any
        // subscription.
        JsonArray relatedStories = jsonElement.getAsJsonObject().get("relatedStories").getAsJsonArray();
        return itemsSingle.map(new FeedItemBuilder(topNewsFeed, i, new ArticleDataProvider())).map(new MapperFunction(relatedStories, 1)).toObservable();
    }
}
