/*
 * Publishes a loaded suggestion list as the repository's Success suggestions state;
 * ErrorStateMapper handles failures.
 */
package app.publications

import app.account4.SearchRequests
import app.common.Resource

class SuggestionsStateMapper(val viewModel: SearchRepository) : (List<SearchRequests.SearchSuggestion>) -> Unit {
    override fun invoke(list: List<SearchRequests.SearchSuggestion>) {
        viewModel.searchResultsState.value = Resource.Success(list, false)
    }
}
