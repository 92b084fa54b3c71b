/*
 * A no-argument function that detaches a search results view from its view model, removing the
 * view from interests and its search-state observer from state events.
 */
package app.layout

import app.publications.hub.SearchViewModel
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchResultsReleaseAction(
    private val view: SearchResultsPublicationsView,
    private val viewModel: SearchViewModel
) : () -> Unit {

    /**
     * Removes the observers that the setup action registered.
     */
    override fun invoke() {
        viewModel.interestsSource.removeObserver(view)
        viewModel.searchStateEvents.removeObserver(view.searchStateObserver)
    }
}
