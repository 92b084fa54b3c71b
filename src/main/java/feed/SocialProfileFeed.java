/*
 * Pages through a user's social profile feed, 20 items per request, using the page token from the
 * previous response. loadPage builds the request, and SocialFeedMapper then stores the next token
 * or marks the end. Linked items are afterwards decorated by SocialDecorateMapper. The only
 * constructor sets newestFirst to true, so every request carries that flag.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.ads2.ActiveServiceHolder;
import core.Injector;
import app.catalog.items.Article;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import app.profile.UserProfile;
import app.reading.PageSizer;
import io.reactivex.internal.operators.single.SingleFlatMap;

public final class SocialProfileFeed extends PagedFeedLoader {
    public PageSizer subscription;
    public final boolean newestFirst;
    public UserProfile profile;

    public SocialProfileFeed(Service service, UserProfile profile) {
        super(service);

        this.profile = profile;
        this.newestFirst = true;

        Injector.component.injectSectionView(this);
    }

    @Override
    public final Observable<List<Article>> loadPage() {
        String profileId = profile.profileId;
        boolean visitorToken = newestFirst;
        String pageToken = this.pageToken;

        // The profile id is URL-encoded because it forms a path segment.
        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(),
                new StringBuilder("social/profiles/").append(URLEncoder.encode(profileId)).append("/feed")
                        .toString());
        request.addQueryParam("direction", "1");
        request.addQueryParam("token", pageToken);
        request.addQueryParam("pageSize", String.valueOf(20));
        request.addQueryParam("bookmarkId", null);
        request.newestFirst = visitorToken;
        // retry(3) resubscribes up to three more times on error, and the response is mapped on the
        // computation scheduler.
        Single source = request.execute().retry(3).observeOn(Schedulers.computation());
        SocialFeedMapper mapper = new SocialFeedMapper(this);
        return new SingleFlatMap<>(source, mapper).toObservable();
    }

    @Override
    public final HashMap<String, String> getParams() {
        // Each call builds a fresh map that holds only socialProfileId.
        return new SocialProfileParams(this);
    }

    @Override
    public final String getListKey() {
        return "profile";
    }

    @Override
    public final Observable<List<Article>> loadLinkedItems(List<Article> items) {
        return super.loadLinkedItems(items)
                .flatMap(new SocialDecorateMapper(this, items));
    }
}
