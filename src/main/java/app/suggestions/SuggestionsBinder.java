package app.suggestions;

import java.util.List;

import app.search.SearchAdapter2;
import io.reactivex.functions.Function;

/**
 * Puts the suggestions found for a query into the recommendations section of the search results
 * and hands the results on.
 */
public final class SuggestionsBinder implements Function {
    public final SearchAdapter2 adapter;
    public final int kind;

    public SuggestionsBinder(SearchAdapter2 adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Object apply(Object suggestions) {
        SearchAdapter2.SearchResult results = adapter.results;
        results.value.recommendations = (List) suggestions;
        return results;
    }
}
