/*
 * Placeholder entry of type PLACEHOLDER with no token; its item id is the instance's hashCode.
 */
package app.catalog.items;

public final class PlaceholderItem implements Article {

    @Override
    public int getType() {
        return PLACEHOLDER;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }
}
