/*
 * Forwards list clicks to the search view only when the clicked row is a header item, so clicks on
 * other rows do nothing here.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchView searchView;

    public SearchItemClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchView searchView = this.searchView;
        // Header rows are recognised by the class of the row view, not by their position or id.
        if (view instanceof SearchHeaderListItem) {
            searchView.onHeaderClick();
        }
    }
}
