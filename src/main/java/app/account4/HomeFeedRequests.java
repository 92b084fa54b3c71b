/*
 * Wraps the home feed REST endpoints: a paged item fetch, a cached preload lookup and a token
 * upload. fetchHomeFeed and postToken return Rx types built on the active service. getPreloaded
 * blocks and shares a fifteen-minute cache in SharedEvents.events, guarded by cacheLock.
 */
package app.account4;

import app.ads2.ActiveServiceHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.Date;
import timber.log.Timber;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class HomeFeedRequests {

    public static Single<JsonElement> fetchHomeFeed(int direction, String token, String injectedArticleId, int limit, boolean include) {
        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "v1/homefeed/items");
        request.addQueryParam("direction", String.valueOf(direction));
        request.addQueryParam("token", token);
        request.addQueryParam("limit", String.valueOf(limit));
        request.addQueryParam("include", Boolean.toString(include));
        request.addQueryParam("injectArticleId", injectedArticleId);
        request.addQueryParam("articleFields", Integer.toString(3439));

        return request.get();
    }

    /**
     * Guards the read, fetch and store sequence in getPreloaded so concurrent callers do not fetch
     * the same key twice. Callers wait while a fetch is in progress.
     */
    public final static Object cacheLock = new Object();

    public static JsonElement getPreloaded(boolean skipCache, Service service) {
        if (service == null || !service.enabled) {
            return null;
        }
        RestRequest request = new RestRequest(service, "preload");
        // The key is the built URL, plus the body's hash when a body is set, so requests to the
        // same URL with different bodies are cached apart.
        final String cacheKey = request.body != null ? request.buildUrl() + request.body.hashCode() : request.buildUrl();
        if (cacheKey == null) {
            return null;
        }

        synchronized (cacheLock) {
            // skipCache skips only the read; a fresh result is still stored and replaces the
            // cached one.
            JsonElement result = skipCache ? null : (JsonElement) SharedEvents.events.get(cacheKey);
            if (result == null) {
                try {
                    result = request.get().blockingGet();
                } catch (Throwable ex) {
                    // A failed fetch is logged and leaves result null, which is not cached, so the
                    // next call tries again.
                    Timber.e(ex);
                }

                if (result != null) {
                    final long now = new Date().getTime();
                    // The entry is stored with an expiry of now plus 900000 ms, which is fifteen
                    // minutes.
                    final long finishDate = now + 1000 * 60 * 15;
                    SharedEvents.events.put(cacheKey, finishDate, result);
                }
            }

            return result;
        }
    }

    public static Completable postToken(String token) {
        JsonObject obj = new JsonObject();
        obj.addProperty("token", token);

        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "v1/homefeed/token");
        // The body is the JSON object {"token": token}, sent with PUT. The Completable completes
        // once the response succeeds and errors if the request fails.
        request.body = obj.toString();
        Single response = request.put();
        return new CompletableFromSingle<>(response);
    }

}
