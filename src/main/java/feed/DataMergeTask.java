/*
 * Fills the Data field of cached feed items from a response's Articles array, then reports the
 * items to the feed and returns them. Response articles are indexed by Id, and items are matched
 * by their own id.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import io.reactivex.functions.Function;

public final class DataMergeTask implements Function<Object, JsonArray> {
    public final BaseFeed feed;
    public final JsonArray items;

    @Override
    public final JsonArray apply(Object o) {
        BaseFeed feed = this.feed;
        JsonArray items = this.items;
        JsonElement articlesElement = ((JsonElement) o).getAsJsonObject().get("Articles");
        if (articlesElement.isJsonArray()) {
            JsonArray articleArray = articlesElement.getAsJsonArray();
            if (articleArray.size() > 0) {
                HashMap byId = new HashMap<>(articleArray.size());
                for (JsonElement article : articleArray) {
                    byId.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                // fill in missing article data of cached items from the response
                for (JsonElement item : items) {
                    JsonObject itemObject = item.getAsJsonObject();
                    // Items may use either capitalized or lowercase Id and Type keys, but one of
                    // each must be present.
                    String id = itemObject.get(itemObject.has("Id") ? "Id" : "id").getAsString();
                    String typeKey = "Type";
                    if (!itemObject.has("Type")) {
                        typeKey = "type";
                    }
                    // Only type 1 items whose Data is missing or JSON null, and whose id came back
                    // in the response, are filled. An item with Type 1, id "42" and no Data gets
                    // the response article whose Id is "42". An item that already holds Data keeps
                    // it.
                    if (itemObject.get(typeKey).getAsInt() == 1
                            && (!itemObject.has("Data") || itemObject.get("Data").isJsonNull())
                            && byId.containsKey(id)) {
                        itemObject.add("Data", (JsonElement) byId.get(id));
                    }
                }
            }
        }

        // The feed is notified with offset 1 and position 0 even when nothing was merged.
        feed.notifyPageLoaded(items, 1, 0);
        return items;
    }

    public DataMergeTask(BaseFeed feed, JsonArray items) {
        this.feed = feed;
        this.items = items;
    }
}
