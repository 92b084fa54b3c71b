package collections;

import java.util.List;

import app.catalog.items.Article;
import io.reactivex.Single;

/**
 * A source of collection items that adjusts each loaded page of items before it is shown.
 */
public interface CollectionLoader {

    Single<List<Article>> mapItems(List<Article> items, String query, String token);
}
