/*
 * Entry for an empty result: its type is EMPTY_RESULT, it has no token and its item id is 0.
 */
package app.catalog.items;

public final class EmptyResult implements Article {

    @Override
    public int getType() {
        return EMPTY_RESULT;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return 0;
    }
}
