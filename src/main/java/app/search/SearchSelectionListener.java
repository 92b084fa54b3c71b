/*
 * Article action callback that passes an advanced-search request straight to the search view's
 * controller; it overrides only onSearch.
 */
package app.search;

import app.ads.AdvSearchParams;

import app.actions.ArticleActionCallbacks;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchSelectionListener extends ArticleActionCallbacks {
    public final SearchView searchView;

    public SearchSelectionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onSearch(AdvSearchParams requestParams) {
        searchView.getSearchController().search(requestParams);
    }
}
