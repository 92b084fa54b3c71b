/*
 * Refreshes the search suggestions panel whenever the observed stream emits, reading the view
 * model's current searchSuggestions value rather than the emitted resource. The loading status
 * view is bound for every state. When the resource has data, the suggestions view is updated
 * through SuggestionsUpdateTask once it is ready.
 */
package app.localstore

import app.layout.binding.SearchBinding
import app.common.Resource
import app.suggestions.SuggestionsUpdateTask
import app.ui.overlay.LoadingStatusHelper as LoadingStatusBinder
import app.util.ViewHelper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

internal class SearchSuggestionsObserver(
    private val host: SearchResultsFragment
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        val view = host.view
        val viewModel = host.viewModel
        val suggestions = viewModel.searchSuggestions.value

        if (view != null && suggestions != null) {
            LoadingStatusBinder.bind(suggestions, view.findViewById<LoadingStatusView>(R.id.search_loading_status_view), null)

            val data = suggestions.dataOrNull()

            // Only at this point is the view binding read, and it must be a SearchBinding, or the
            // cast throws.
            if (data != null) {
                // Get the suggestions view from the binding via the host
                val suggestionsView = (host.getViewBinding() as SearchBinding).suggestionsView

                ViewHelper.runWhenReady(suggestionsView, SuggestionsUpdateTask(suggestionsView, data))
            }
        }
    }
}
