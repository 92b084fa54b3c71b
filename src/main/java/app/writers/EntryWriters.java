package app.writers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.BiConsumer;

/**
 * Writers of a collection's entry in the cached collections array.
 */
public final class EntryWriters {

    /** Takes the entry out of the array (the collection is gone once synced). */
    public static final BiConsumer<JsonArray, JsonElement> DEFAULT = new BiConsumer<JsonArray, JsonElement>() {
        @Override
        public void accept(JsonArray collections, JsonElement entry) {
            collections.remove(entry);
        }
    };

    private EntryWriters() {
    }
}
