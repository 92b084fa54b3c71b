package listitems;

import app.catalog.items.Article;

/**
 * A row of an article list that may show a subtitle. Rows of this kind carry no token.
 */
public interface ListItem extends Article {

    String getSubtitle();

    @Override
    default String getToken() {
        return null;
    }
}
