package feed;

import com.google.gson.JsonArray;
import java.util.concurrent.Callable;

/**
 * Writes a page to the cache on call: offset 1 appends, position 0 uses the home feed file.
 * Returns the items unchanged.
 */
public final class CacheSaveTask implements Callable {
    public final BaseFeed feed;
    public final JsonArray items;

    public CacheSaveTask(BaseFeed feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final Object call() {
        BaseFeed feed = this.feed;
        JsonArray items = this.items;
        feed.reportProgress(items, 1, 0);
        return items;
    }
}
