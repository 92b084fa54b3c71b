/*
 * Contract for catalog list entries: each one reports a type code, an optional token and an item
 * id.
 */
package app.catalog.items;

public interface Article {

    int getType();

    String getToken();

    long getItemId();

    // Article types
    int END_MARKER = 6;
    int EMPTY_RESULT = 5;
    int CATALOG_ISSUE_CUT = 9;
    int PLACEHOLDER = Integer.MAX_VALUE - 1;
    int LOADING_ITEM = 25;
}
