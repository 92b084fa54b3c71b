package app.account4;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * The user's collections (named lists of saved articles and page sets) on the server.
 */
public final class CollectionsApi {

    private CollectionsApi() {
    }

    /** All collections of the signed-in user. */
    public static Single<JsonElement> getCollections(Service service) {
        return new RestRequest(service, "v1/collections/").get();
    }

    /** The public collections of another user, by profile id (or a named section of them). */
    public static Single<JsonElement> getUserCollections(Service service, String profileId) {
        return new RestRequest(service, "users/" + Uri.encode(profileId) + "/collections").get();
    }

    /**
     * Takes the article out of every collection it is in (the empty selection of the collections
     * dialog).
     */
    public static Completable getArticleCollections(Service service, String articleId) {
        return Completable.fromSingle(new RestRequest(service, String.format("v1/articles/%s/collections/", articleId)).delete());
    }

    /** The body that sets the collections of an item: {"collections": [ids]}. */
    public static JsonObject buildCollectionsBody(Set<String> collectionIds) {
        JsonArray ids = new JsonArray();
        for (String id : collectionIds) {
            ids.add(id);
        }
        JsonObject body = new JsonObject();
        body.add("collections", ids);
        return body;
    }
}
