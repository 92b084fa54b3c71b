/*
 * Maps a JSON element to the string stored under its "Key" member, through one shared RxJava
 * function.
 */
package app.account4;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class KeyExtractor implements Function {
    public static final KeyExtractor INSTANCE = new KeyExtractor();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Fails if the element is not an object or has no Key member, because Gson's get then
        // returns null.
        return ((JsonElement) obj).getAsJsonObject().get("Key").getAsString();
    }
}
