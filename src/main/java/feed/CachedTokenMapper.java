package feed;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

/**
 * Decides where the first home feed page starts. The saved token was checked with an empty page
 * request: if the server still answered for it, loading resumes from the saved token; if the check
 * failed (the error was turned into JSON null), the caller's token is used.
 */
public final class CachedTokenMapper implements Function {
    public final TopNewsFeed feed;
    public final int offset;
    public final boolean isRefresh;
    public final String cachedToken;
    public final String token;

    public CachedTokenMapper(TopNewsFeed feed, int offset, boolean isRefresh, String cachedToken, String token) {
        this.feed = feed;
        this.offset = offset;
        this.isRefresh = isRefresh;
        this.cachedToken = cachedToken;
        this.token = token;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement response = (JsonElement) obj;
        boolean valid = response != null && response.isJsonObject();
        return feed.loadFeedFromNetwork(offset, valid ? cachedToken : token, isRefresh);
    }
}
