/*
 * A row for one search suggestion. It shows the suggestion text, and a tap goes to a
 * SearchSuggestionClickListener holding that suggestion.
 */
package app.search;

import android.view.View;

import app.account4.SearchRequests;
import app.links.SearchSuggestionClickListener;

import com.evsanor.pressreader.android.search.SearchListItem;

public final class RecommendationItem extends SearchAdapter2.ListItem {

    public final SearchAdapter2 owner;

    public RecommendationItem(final SearchAdapter2 owner, Object data, SearchAdapter2.ItemType type) {
        owner.super(data, type);
        this.owner = owner;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem v = (SearchListItem) convertView;
        if (v == null) {
            v = new SearchListItem(owner.getContext(), null);
        }

        // addRecommendationsSection builds these rows from SearchData.recommendations, so data is
        // always a SearchSuggestion here.
        SearchRequests.SearchSuggestion item = (SearchRequests.SearchSuggestion) this.data;

        v.txtTitle.setText(item.text);
        // The listener is rebuilt on every bind, so a recycled view acts on the suggestion it now
        // shows and not on an earlier one.
        v.setOnClickListener(new SearchSuggestionClickListener(RecommendationItem.this, item, 2));
        return v;
    }
}
