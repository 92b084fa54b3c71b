/*
 * Hands a page of feed JSON to the top-news feed when called and returns it. The stored position
 * is passed as notifyPageLoaded's offset argument, with 0 as the position, so saveToCache writes
 * to homefeed_cache.
 */
package feed;

import com.google.gson.JsonArray;
import java.util.concurrent.Callable;

public final class TopNewsCacheTask implements Callable {
    public final TopNewsFeed feed;
    public final JsonArray items;
    public final int position;

    public TopNewsCacheTask(TopNewsFeed feed, JsonArray items, int position) {
        this.feed = feed;
        this.items = items;
        this.position = position;
    }

    @Override
    public final Object call() {
        TopNewsFeed feed = this.feed;
        JsonArray items = this.items;
        feed.notifyPageLoaded(items, position, 0);
        return items;
    }
}
