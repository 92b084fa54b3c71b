package app.links;

import android.view.View;

import app.account4.SearchRequests;
import app.search.RecommendationItem;

/**
 * A tap on a suggestion searches for its text at once.
 */
public final class SearchSuggestionClickListener implements View.OnClickListener {
    public final RecommendationItem item;
    public final SearchRequests.SearchSuggestion suggestion;
    public final int kind;

    public SearchSuggestionClickListener(RecommendationItem item, SearchRequests.SearchSuggestion suggestion, int kind) {
        this.item = item;
        this.suggestion = suggestion;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // true submits the query instead of only filling the field.
        item.owner.searchView.setQuery(suggestion.text, true);
    }
}
