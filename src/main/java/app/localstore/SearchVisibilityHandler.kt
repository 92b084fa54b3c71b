/*
 * Shows either the results pager or the suggestions, never both. The tab row stays visible
 * whenever there are results or a filter other than All is chosen.
 */
package app.localstore

import android.view.View
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter

class SearchVisibilityHandler(val fragment: SearchResultsFragment) : (Boolean) -> Unit {
    override fun invoke(hasResults: Boolean) {
        // With no filter chosen yet, this counts as All.
        val publicationSelected = fragment.viewModel.selectedFilter.value
                ?.let { it != SearchResultsAdapter.Filter.All }
                ?: false
        fragment.views.searchResultsTabLayout.visibility = if (hasResults || publicationSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        fragment.views.viewPager.visibility = if (hasResults) {
            View.VISIBLE
        } else {
            View.GONE
        }
        fragment.views.suggestionsView.visibility = if (hasResults) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
