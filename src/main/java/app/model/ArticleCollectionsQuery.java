package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Set;

/**
 * The offline request to put an article into collections: the article's root name and the ids of
 * the collections, kept as the payload of a stored action.
 */
public final class ArticleCollectionsQuery extends ContentItem {

    public static final int TYPE = 1;

    public final String articleName;

    public ArticleCollectionsQuery(String articleName, Set<Collection> collections) {
        this.articleName = articleName;
        this.createdAt = System.currentTimeMillis();
        JsonArray ids = new JsonArray();
        for (String id : Collection.toIds(collections)) {
            ids.add(id);
        }
        payload = new JsonObject();
        payload.addProperty("article", articleName);
        payload.add("collections", ids);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getTitle() {
        return articleName;
    }
}
