/*
 * Rx mapping function with two shared instances. Kind 0 returns the input JSON element as a
 * JsonArray. Any other kind takes a Throwable and replaces it with a new empty ArrayList.
 */
package app.account4;


import com.google.gson.JsonElement;

import java.util.ArrayList;
import io.reactivex.functions.Function;

public final class JsonArrayOrEmptyMapper implements Function {

    public final int kind;

    public static final JsonArrayOrEmptyMapper ARRAY_MAPPER = new JsonArrayOrEmptyMapper(0);
    public static final JsonArrayOrEmptyMapper EMPTY_LIST_MAPPER = new JsonArrayOrEmptyMapper(1);

    public JsonArrayOrEmptyMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 0:
                // Throws if the element is not a JSON array.
                return ((JsonElement) o).getAsJsonArray();
            default:
                Throwable error = (Throwable) o;
                return new ArrayList<>(0);
        }
    }
}
