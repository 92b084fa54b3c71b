package app.actions;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import app.ads2.ActiveServiceHolder;
import app.model.ContentItem;
import json.JsonUtils;

/**
 * The collection actions kept on the service: an action records that a piece of content (a
 * query: its type and payload) is saved to collections. The calls are made at once, so they run
 * off the main thread.
 */
public final class CollectionActions {

    public static final String PATH = "v1/collections/actions";

    private CollectionActions() {
    }

    /**
     * Records the action of the query on the service and returns its id; null when the answer
     * names none.
     */
    public static Long loadAction(Service service, ContentItem query) {
        JsonObject body = new JsonObject();
        body.addProperty("type", query.getType());
        if (query.payload != null) {
            body.add("payload", query.payload);
        }
        RestRequest request = new RestRequest(service, PATH);
        request.setBodyJson(body);
        return idOf(request.post().blockingGet());
    }

    /**
     * The id of the stored action when the service still has it; otherwise the action is
     * recorded again.
     */
    public static Long loadActionById(Service service, ContentItem query, Long actionId) {
        if (actionId != null) {
            try {
                Long id = idOf(new RestRequest(service, PATH + "/" + actionId).get().blockingGet());
                if (id != null) {
                    return id;
                }
            } catch (RuntimeException ignored) {
                // Gone from the service: recorded again below.
            }
        }
        return loadAction(service, query);
    }

    /**
     * Sends the collection's items as the content saved from the publication.
     */
    public static void update(Publication publication, List<String> items) {
        JsonObject body = new JsonObject();
        body.addProperty("cid", publication.catalogId);
        JsonArray list = new JsonArray();
        if (items != null) {
            for (String item : items) {
                list.add(item);
            }
        }
        body.add("items", list);
        RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), PATH);
        request.setBodyJson(body);
        request.put().blockingGet();
    }

    private static Long idOf(JsonElement answer) {
        JsonElement id = JsonUtils.getElement(answer, "id");
        if (id == null) {
            id = JsonUtils.getElement(answer, "Id");
        }
        return id != null && id.isJsonPrimitive() ? id.getAsLong() : null;
    }
}
