package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.catalog.items.Article;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import monitors.Monitor;
import sections.FeedSectionKey;
import io.reactivex.internal.operators.single.SingleFlatMap;

/**
 * Feed of articles for one monitor, paged by server token.
 */
public final class ProfileFeed extends PagedFeedLoader {
    public Monitor monitor;
    private String title;

    public ProfileFeed(Service service, Monitor monitor) {
        super(service);

        this.monitor = monitor;
    }

    /**
     * The feed of a profile section, by its key: the numeric id (sent for the articles and shown
     * as the feed's key) and the section's title.
     */
    public ProfileFeed(Service service, FeedSectionKey key) {
        this(service, new Monitor(key.getId(), key.getId()));
        this.title = key.getTitle();
    }

    /** The title of the profile section the feed shows; null when it was opened without one. */
    public final String getTitle() {
        return title;
    }

    public final String getMonitorId() {
        // Uses monitorId, which is a different field from the id sent in loadPage.
        return String.valueOf(monitor.monitorId);
    }

    @Override
    public final Observable<List<Article>> loadPage() {
        // Sends direction 1 with showSame, 20 items per page, and the monitor id. The token is
        // null on the first page.
        Service service = this.mService;
        String pageToken = this.pageToken;
        long id = monitor.id;
        RestRequest request = new RestRequest(service, "TopNewsFeed/GetMonitorArticles");
        request.addQueryParam("dir", "1");
        request.addQueryParam("showSame", "true");
        request.addQueryParam("pageSize", String.valueOf(20));
        request.addQueryParam("monitor", String.valueOf(id));
        request.addQueryParam("token", pageToken);
        Single source = request.execute().retry(3).observeOn(Schedulers.computation());
        ProfileFeedMapper mapper = new ProfileFeedMapper(this);
        return new SingleFlatMap<>(source, mapper).toObservable();
    }

    @Override
    public final String getListKey() {
        return "profile";
    }
}
