/*
 * Turns a JSON answer into a list of publications: it picks the array of entries, builds one
 * Publication per entry with its fields and categories, and keeps only those that carry a catalog
 * id. The mapper holds no state, so the one shared instance can serve every stream it is applied
 * to.
 */
package app.account4;

import com.evsanor.pressreader.android.core.catalog.Publication;
import app.catalog.Category;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import json.JsonUtils;

/**
 * CATALOG_ITEMS maps an answer of "catalog/publications" (a list of titles, bare or under
 * "items") to publications with their id, title, publisher, country, language, rank, type and
 * categories.
 */
public final class CollectionItemsMapper implements Function<JsonElement, List<Publication>> {

    public static final CollectionItemsMapper CATALOG_ITEMS = new CollectionItemsMapper();

    @Override
    public List<Publication> apply(JsonElement json) {
        // An answer that is neither an array nor has an "items" array leaves items null, and the
        // result is then an empty list rather than an error.
        JsonArray items = json.isJsonArray() ? json.getAsJsonArray() : JsonUtils.getArray(json, "items");
        List<Publication> publications = new ArrayList<>();
        if (items == null) {
            return publications;
        }
        for (JsonElement item : items) {
            Publication publication = new Publication();
            publication.catalogId = JsonUtils.findString(item, null, "cid", "Cid");
            publication.title = JsonUtils.findString(item, null, "title", "name");
            publication.publisherName = JsonUtils.findString(item, null, "publisher", "publisherName");
            publication.country = JsonUtils.findString(item, null, "country");
            publication.language = JsonUtils.findString(item, null, "language");
            publication.rank = JsonUtils.findInt(item, 0, "rank");
            publication.publicationType = Publication.PublicationType.parse(JsonUtils.findString(item, null, "type"));
            publication.free = JsonUtils.getBoolean(item, "free");
            JsonArray categories = JsonUtils.getArray(item, "categories");
            if (categories != null) {
                for (JsonElement entry : categories) {
                    // A category without a name gets the empty string, and its display name falls
                    // back to that name when "display-name" is missing.
                    Category category = new Category(JsonUtils.findString(entry, null, "id"), JsonUtils.findString(entry, "", "name"));
                    category.setDisplayName(JsonUtils.findString(entry, category.getName(), "display-name"));
                    category.setOrder(JsonUtils.findInt(entry, 0, "order"));
                    publication.categories.add(category);
                }
            }
            // Each entry is parsed in full and only then dropped when it has no catalog id; for
            // three entries where one lacks both "cid" and "Cid", the list holds two.
            if (publication.catalogId != null) {
                publications.add(publication);
            }
        }
        return publications;
    }
}
