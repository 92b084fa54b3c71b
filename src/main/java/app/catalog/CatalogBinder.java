package app.catalog;

import java.util.List;

import app.search.SearchAdapter2;
import io.reactivex.functions.Function;

/**
 * Puts the catalog titles found for a query into the sources section of the search results and
 * hands the results on.
 */
public final class CatalogBinder implements Function {
    public final SearchAdapter2 adapter;
    public final int kind;

    public CatalogBinder(SearchAdapter2 adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Object apply(Object titles) {
        SearchAdapter2.SearchResult results = adapter.results;
        results.value.catalogSources = (List) titles;
        return results;
    }
}
