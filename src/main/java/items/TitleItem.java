package items;

import app.catalog.items.Article;

/**
 * A feed row that shows only a line of title text; the list that places it gives its view type.
 */
public final class TitleItem implements Article {

    public final int type;
    public final String text;

    public TitleItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return text != null ? text.hashCode() : hashCode();
    }
}
