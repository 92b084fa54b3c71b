/*
 * Submits the search view's query on every editor action, whatever the action id or key event, and
 * returns true to mark the action handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchView searchView = this.searchView;
        searchView.submitSearch();
        return true;
    }

}
