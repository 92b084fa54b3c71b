package items;

import app.catalog.items.Article;

/**
 * A feed entry that only makes sense with a network connection; the feed drops it when offline.
 */
public final class OnlineItem implements Article {

    public static final int TYPE = 10;

    public final String token;

    public OnlineItem(String token) {
        this.token = token;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        return token != null ? token.hashCode() : hashCode();
    }
}
