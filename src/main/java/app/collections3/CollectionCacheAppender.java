/*
 * Appends a new entry for a collection to the cached collection list and writes the whole list
 * back. It reads collections_cache, adds an object holding type, name, isPublic and either the
 * server id or the offline id, saves through the repository and returns the updated root.
 */
package app.collections3;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.FileNotFoundException;

import app.di4.AppContainer;

import streams.StreamUtils;

import json.JsonUtils;
import io.reactivex.functions.Function;

final class CollectionCacheAppender implements Function<Collection, JsonElement> {

    private final CollectionRepository repository;

    CollectionCacheAppender(final CollectionRepository repository) {
        this.repository = repository;
    }

    @Override
    public JsonElement apply(final Collection value) throws FileNotFoundException {
        JsonElement json = new JsonParser().parse(
                StreamUtils.readAll(AppContainer.current().appContext.openFileInput("collections_cache"))
                        .toString());
        // The cache root must be a JSON array, otherwise Gson throws; a missing file has already
        // thrown FileNotFoundException.
        JsonArray array = json.getAsJsonArray();
        JsonUtils.JsonObjectBuilder builder = new JsonUtils.JsonObjectBuilder();
        builder.json.addProperty("type", value.type);
        builder.json.addProperty("name", value.name);
        builder.json.addProperty("isPublic", value.isPublic);
        // A non-empty server id wins; with no id and a null offline id the entry carries neither.
        if (!TextUtils.isEmpty(value.id)) {
            builder.putId(value.id);
        } else {
            Long offlineId = value.offlineId;
            if (offlineId != null) {
                builder.putOfflineId(offlineId);
            }
        }
        array.add(builder.json);
        repository.saveCollectionsCache(json);
        return json;
    }
}
