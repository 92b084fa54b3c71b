package feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;

/**
 * Pulls the "Articles" array from a response; a missing or non-array value throws.
 */
public final class ArticlesExtractor implements Function {
    public static final ArticlesExtractor INSTANCE = new ArticlesExtractor();

    @Override
    public Object apply(Object obj) {
        JsonObject root = ((JsonElement) obj).getAsJsonObject();
        return root.get("Articles").getAsJsonArray();
    }

    public static int combineHash(int value, int offset, int multiplier) {
        // Adds the offset to the value's hash and multiplies. Example: (5+1)*31 = 186.
        return (Integer.hashCode(value) + offset) * multiplier;
    }
}
