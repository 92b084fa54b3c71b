/*
 * Overwrites name and isPublic on the cache entry that CollectionRepository.updateCache found,
 * changing the parsed array in place before updateCache saves it; the array argument itself is not
 * read.
 */
package app.collections3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.BiConsumer;

final class CollectionJsonWriter implements BiConsumer<JsonArray, JsonElement> {

    private final String name;

    private final boolean isPublic;

    CollectionJsonWriter(final String name, final boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public void accept(final JsonArray collections, final JsonElement value) {
        // The entry must be a JSON object, otherwise Gson throws.
        JsonObject collectionJson = value.getAsJsonObject();
        collectionJson.addProperty("name", name);
        collectionJson.addProperty("isPublic", isPublic);
    }
}
