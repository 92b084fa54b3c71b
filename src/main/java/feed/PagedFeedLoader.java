/*
 * Base for paged feeds that report exhaustion through endReached. reset only rewinds pageToken to
 * "0" and leaves endReached unchanged.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;

public abstract class PagedFeedLoader extends BaseFeed {
    public boolean endReached = false;
    public String pageToken = "0";

    @Override
    public final boolean isExhausted() {
        return this.endReached;
    }

    public PagedFeedLoader(Service service) {
        super(service);
    }

    @Override
    public final void reset() {
        this.pageToken = "0";
    }
}
