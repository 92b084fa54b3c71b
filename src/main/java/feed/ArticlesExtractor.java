/*
 * Pulls the Articles array out of a JSON response object, and offers a small helper that combines
 * hashes.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

public final class ArticlesExtractor implements Function<Object, JsonArray> {
    public static final ArticlesExtractor INSTANCE = new ArticlesExtractor();

    @Override
    public JsonArray apply(Object obj) {
        JsonObject root = ((JsonElement) obj).getAsJsonObject();
        return root.get("Articles").getAsJsonArray();
    }

    /**
     * Integer.hashCode returns the value itself, so value 3, offset 1 and multiplier 31 give (3 +
     * 1) * 31 = 124.
     */
    public static int combineHash(int value, int offset, int multiplier) {
        return (Integer.hashCode(value) + offset) * multiplier;
    }
}
