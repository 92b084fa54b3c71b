package app.model;

import com.google.gson.JsonObject;

/**
 * The request that names a collection by its server id (the sync of a collection taken away),
 * kept as the payload of a stored action.
 */
public final class CollectionIdQuery extends ContentItem {

    public static final int TYPE = 2;

    public final String collectionId;

    public CollectionIdQuery(String collectionId) {
        this.collectionId = collectionId;
        this.createdAt = System.currentTimeMillis();
        payload = new JsonObject();
        payload.addProperty("collection", collectionId);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getTitle() {
        return collectionId;
    }
}
