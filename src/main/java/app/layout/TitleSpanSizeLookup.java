/*
 * Gives title rows of the search suggestions grid two spans and every other row one. It reads each
 * position's view type from the adapter the recycler holds at that moment.
 */
package app.layout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.publications.ui.SearchSuggestionsAdapter;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

final public class TitleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final SearchSuggestionsView searchView;

    public TitleSpanSizeLookup(SearchSuggestionsView sv) {
        super();
        searchView = sv;
    }

    @Override
    public final int getSpanSize(int position) {
        final RecyclerView.Adapter adapter = searchView.getItemsRecycler().getAdapter();
        // Without an adapter, every position gets one span.
        return (adapter != null) && (adapter.getItemViewType(position) ==
                SearchSuggestionsAdapter.SuggestionType.Title.ordinal()) ? 2 : 1;
    }
}
