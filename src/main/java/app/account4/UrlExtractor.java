/*
 * Rx mapping function that returns the url string field of a JSON object; a missing field throws
 * NullPointerException.
 */
package app.account4;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class UrlExtractor implements Function {
    public static final UrlExtractor INSTANCE = new UrlExtractor();

    @Override
    public final Object apply(Object o) {
        return ((JsonElement) o).getAsJsonObject().get("url").getAsString();
    }
}
