/*
 * Decides how a home-feed load continues once a server answer arrives: it either wipes all cached
 * feed state and reloads from the network, or resumes from the cached feed with a network
 * fallback.
 */
package feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.di4.AppContainer;

import io.reactivex.Observable;
import java.util.Objects;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableOnErrorNext;

public final class TokenResetMapper implements Function {
    public final TopNewsFeed feed;
    public final int direction;
    public final boolean refresh;
    public final String nextToken;
    public final String token;

    public TokenResetMapper(TopNewsFeed topNewsFeed, int i, boolean z, String str, String str2) {
        this.feed = topNewsFeed;
        this.direction = i;
        this.refresh = z;
        this.nextToken = str;
        this.token = str2;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.feed;
        int i = this.direction;
        boolean z = this.refresh;
        String str = this.nextToken;
        String str2 = this.token;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(topNewsFeed);
        // Identity check against Gson's shared null instance. That answer deletes both cache
        // files, sets the persisted token to an empty string, clears the loaded data and articles,
        // and loads from the network with an empty token.
        if (jsonElement == JsonNull.INSTANCE) {
            AppContainer.current().appContext.deleteFile("homefeed_cache");
            AppContainer.current().appContext.deleteFile("related_stories_cache");
            AppContainer.current().getAppState().setHomeFeedToken("");
            topNewsFeed.mLoadedData.clear();
            topNewsFeed.mLoadedArticles.clear();
            return topNewsFeed.loadFeedFromNetwork(i, "", z);
        }
        // Otherwise the given next token is restored and hasMore set before the cached feed is
        // read.
        topNewsFeed.nextToken = str;
        topNewsFeed.hasMore = true;
        Observable cachedFeed = topNewsFeed.loadCachedFeed(i);
        // If reading the cache fails, ReloadAfterFailureMapper clears the token and reloads with
        // the captured token and refresh flag.
        return new ObservableOnErrorNext<>(cachedFeed, new ReloadAfterFailureMapper(topNewsFeed, i, str2, z), false);
    }
}
