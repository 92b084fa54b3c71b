package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.ads2.ArticleDataProvider;
import app.pageslider.MapperFunction;

import java.util.Objects;

/**
 * Builds feed items from the cached "items" array, then applies relatedStories through
 * MapperFunction.
 */
public final class RelatedStoriesMapper implements nr.i_2 {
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
        kr.u_2 itemsSingle = kr.u_2.q(new ItemsArrayCallable(topNewsFeed, jsonElement));
        // Read up front, so a missing "relatedStories" key throws before the items are built.
        JsonArray relatedStories = jsonElement.getAsJsonObject().get("relatedStories").getAsJsonArray();
        return itemsSingle.s(new FeedItemBuilder(topNewsFeed, i, new ArticleDataProvider())).s(new MapperFunction(relatedStories, 1)).E();
    }
}
