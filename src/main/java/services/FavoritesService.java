package services;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import json.JsonUtils;

/**
 * The titles the user of a service marked as favourites, by cid.
 */
public final class FavoritesService {

    /**
     * The favourite cids of the service's user; with a type, only the titles of that type
     * (e.g. "newspaper").
     */
    public Single<List<String>> getFavoriteCids(Service service, String type) {
        RestRequest request = new RestRequest(service, "v1/favorites");
        request.addQueryParam("type", type);
        return request.get().map(FavoritesService::toCids);
    }

    /** Marks the title as a favourite, or takes the mark away. */
    public Completable setFavorite(Service service, String cid, boolean favorite) {
        RestRequest request = new RestRequest(service, "v1/favorites/" + Uri.encode(cid));
        return Completable.fromSingle(favorite ? request.put() : request.delete());
    }

    private static List<String> toCids(JsonElement json) {
        JsonArray items = json.isJsonArray() ? json.getAsJsonArray() : JsonUtils.getArray(json, "items");
        List<String> cids = new ArrayList<>();
        if (items != null) {
            for (JsonElement item : items) {
                cids.add(item.isJsonPrimitive() ? item.getAsString() : JsonUtils.findString(item, null, "cid"));
            }
        }
        return cids;
    }
}
