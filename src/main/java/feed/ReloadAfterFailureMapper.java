package feed;

import app.di4.AppContainer;
import io.reactivex.functions.Function;

/**
 * Rx error fallback that drops the stored next-page token, both in memory and in app state, and
 * retries loadFeed with the captured direction, token and refresh flag. The failure itself is
 * ignored.
 */
public final class ReloadAfterFailureMapper implements Function {
    public final TopNewsFeed feed;
    public final int direction;
    public final String token;
    public final boolean refresh;

    public ReloadAfterFailureMapper(TopNewsFeed topNewsFeed, int i, String str, boolean z) {
        this.feed = topNewsFeed;
        this.direction = i;
        this.token = str;
        this.refresh = z;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        String str = this.token;
        boolean z = this.refresh;
        Throwable th = (Throwable) obj;
        topNewsFeed.nextToken = null;
        AppContainer.current().getAppState().setHomeFeedToken(null);
        return topNewsFeed.loadFeed(i, str, z);
    }
}
