package functions;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.functions.BiFunction;
import social.IdItem;

/**
 * Joins the collections of the page sets with the reader's collections for the page set context
 * view. Only kind 4 is used: the first answer lists each page set ("id") with its "collections",
 * the second is the array of the reader's collections.
 */
public final class CombineFunction implements BiFunction<Object, Object, Object> {
    public final Object target;
    public final int kind;

    public CombineFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object pageSetCollections, Object collections) {
        JsonArray entries = ((JsonElement) pageSetCollections).getAsJsonArray();
        HashMap<String, Set<IdItem>> map = new HashMap<>(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            JsonArray array = entry.get("collections").getAsJsonArray();
            HashSet<IdItem> set = new HashSet<>(array.size());
            for (int position = 0; position < array.size(); position++) {
                set.add(new IdItem(array.get(position).getAsJsonObject()));
            }
            map.put(entry.get("id").getAsString(), set);
        }
        return CreatePageSetContextView.mergePageNames((CreatePageSetContextView) target, map, (JsonElement) collections);
    }
}
