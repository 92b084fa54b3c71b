/*
 * When called, reports a page of cached JSON items to the feed with offset 1 and position 0, then
 * returns the same array, so it can run as a deferred step in a loading chain.
 */
package feed;

import com.google.gson.JsonArray;
import java.util.concurrent.Callable;

public final class CacheSaveTask implements Callable<JsonArray> {
    public final BaseFeed feed;
    public final JsonArray items;

    public CacheSaveTask(BaseFeed feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final JsonArray call() {
        BaseFeed feed = this.feed;
        JsonArray items = this.items;
        feed.notifyPageLoaded(items, 1, 0);
        return items;
    }
}
