/*
 * Pushes each query change from the search view into the owner's view model. A non-empty query
 * runs the enabled searches and prepares a pending articles search. An empty query resets the
 * search and may reload suggestions. Submitting calls flushPendingArticleSearch.
 */
package app.localstore

import app.ads.AdvSearchParams
import com.evsanor.pressreader.android.view.SearchView

class SearchViewListener(
    val owner: SearchResultsFragment
) : SearchView.SearchListener {

    override fun onSearchOpened() = Unit
    override fun onSearchClosed() = Unit
    override fun onQueryChanged(text: String) {
        val viewModel = owner.viewModel
        viewModel.repository.searchQuery.setValue(text)
        if (text.isNotEmpty()) {
            // isFirstLoad is used as the community id, and setQuery is skipped when it is null.
            val communityId = viewModel.isFirstLoad
            if (communityId != null) {
                viewModel.setQuery(text, communityId)
            }
            if (viewModel.isTrialEnabled) {
                viewModel.searchInterests(text)
            }
            if (viewModel.booksEnabled) {
                viewModel.searchBooks(text)
            }
            // Articles are not searched yet: the text is stored as pending and the articles
            // selection copies the publications selection.
            viewModel.setSearchParams(AdvSearchParams("", "Articles"))
            viewModel.pendingArticlesQuery = text
            viewModel.articlesSelection.postValue(viewModel.publicationsSelection.value)
            viewModel.selectedFilters.clear()
        } else {
            viewModel.resetSearch()
            if (viewModel.isSearchEnabled) {
                viewModel.loadSuggestions()
            }
        }
        // Both flags follow the query, e.g. clearing the field posts false.
        viewModel.isBooksLoaded.postValue(text.isNotEmpty())
        viewModel.isInterestsLoaded.postValue(text.isNotEmpty())
    }

    override fun onSearchSubmitted() {
        owner.viewModel.flushPendingArticleSearch()
    }
}
