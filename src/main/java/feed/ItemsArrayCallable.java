package feed;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

/**
 * Callable that extracts the items array of a feed response.
 */
public final class ItemsArrayCallable implements Callable {
    public final TopNewsFeed feed;
    public final JsonElement element;

    public ItemsArrayCallable(TopNewsFeed topNewsFeed, JsonElement jsonElement) {
        this.feed = topNewsFeed;
        this.element = jsonElement;
    }

    @Override
    public final Object call() {
        TopNewsFeed topNewsFeed = this.feed;
        JsonElement jsonElement = this.element;
        // The flag is set when the callable runs, which is on subscription, and it stays set even
        // if the extraction below throws.
        topNewsFeed.canLoadMore = true;
        return jsonElement.getAsJsonObject().get("items").getAsJsonArray();
    }
}
