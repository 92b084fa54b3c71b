/*
 * Loading-state entry with no token whose item id comes from the instance's own hashCode.
 */
package app.catalog.items;

public final class LoadingItem implements Article {

    @Override
    public final int getType() {
        return Article.LOADING_ITEM;
    }

    @Override
    public final String getToken() {
        return null;
    }

    @Override
    public final long getItemId() {
        return hashCode();
    }
}
