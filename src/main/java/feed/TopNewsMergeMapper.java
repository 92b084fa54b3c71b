/*
 * Fills the data field of cached top-news items from a response's Articles array, matched by id,
 * then reports the items to the feed and returns them. Unlike DataMergeTask, it reads only the
 * lowercase id, type and data keys.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import io.reactivex.functions.Function;

public final class TopNewsMergeMapper implements Function {
    public final TopNewsFeed feed;
    public final JsonArray items;
    public final int position;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed feed = this.feed;
        JsonArray items = this.items;
        int position = this.position;
        JsonElement articlesElement = ((JsonElement) obj).getAsJsonObject().get("Articles");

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
                    // Every item must carry id and type, because get returns null for a missing
                    // key and the getAs calls would then throw.
                    String id = itemObject.get("id").getAsString();
                    int type = itemObject.get("type").getAsInt();
                    JsonElement data = itemObject.get("data");

                    // An item of type 1 whose data is absent or JSON null, and whose id is in the
                    // response, gets that article. Items of other types, and items that already
                    // have data, are left alone.
                    if (type == 1 && (data == null || data.isJsonNull()) && byId.containsKey(id)) {
                        itemObject.add("data", (JsonElement) byId.get(id));
                    }
                }
            }
        }

        // The position is passed as notifyPageLoaded's offset argument with position 0, so the
        // merged page lands in homefeed_cache.
        feed.notifyPageLoaded(items, position, 0);
        return items;
    }

    public TopNewsMergeMapper(TopNewsFeed feed, JsonArray items, int position) {
        this.feed = feed;
        this.items = items;
        this.position = position;
    }
}
