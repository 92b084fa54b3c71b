/*
 * Abstract base for content that carries a JSON payload and a creation time; subclasses supply a
 * type and a title.
 */
package app.model;

import com.google.gson.JsonObject;

public abstract class ContentItem {
    public JsonObject payload;
    public long createdAt;

    public ContentItem() {}

    public abstract int getType();
    public abstract String getTitle();
}
