/*
 * End-of-list entry: its type is END_MARKER, it has no token and its item id is 6.
 */
package app.catalog.items;

public final class EndMarker implements Article {

    @Override
    public int getType() {
        return END_MARKER;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return 6;
    }
}
