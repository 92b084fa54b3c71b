/*
 * Rx error mapper that logs the failure and turns it into a page holding a single EndMarker, so
 * the stream ends normally.
 */
package feed;

import app.catalog.items.EndMarker;

import java.util.ArrayList;
import java.util.Objects;
import io.reactivex.functions.Function;
import timber.log.Timber;

public final class HomeFeedErrorHandler implements Function {
    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedErrorHandler(TopNewsFeed topNewsFeed, int i) {
        this.feed = topNewsFeed;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(topNewsFeed);
        Timber.Forest logger = Timber.Forest;
        logger.tag("HomeFeedProvider");
        logger.w(th);
        // Going forward, the feed is flagged as having more so a later load can be attempted.
        if (i == 1) {
            topNewsFeed.hasMore = true;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(new EndMarker());
        return arrayList;
    }
}
