package items;

import app.catalog.items.Article;

/**
 * A break the server puts between home feed sections; the item after it starts without a section.
 */
public final class SectionBreakItem implements Article {

    public static final int TYPE = 12;

    public final String token;

    public SectionBreakItem(String token) {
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
