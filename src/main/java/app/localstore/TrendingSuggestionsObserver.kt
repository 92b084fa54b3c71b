/*
 * Refreshes the trending suggestions panel from the view model's current trendingSuggestions
 * value, ignoring the emitted resource. A successful but empty list shows the no-trending message
 * instead of the normal status. Every other state binds the loading status view and, when data is
 * present, updates the suggestions view through SuggestionsUpdateTask once it is ready.
 */
package app.localstore

import app.layout.binding.SearchBinding
import app.common.Resource
import app.suggestions.SuggestionsUpdateTask
import app.ui.overlay.LoadingStatusHelper as LoadingStatusBinder
import app.util.ViewHelper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

internal class TrendingSuggestionsObserver(
    private val host: SearchResultsFragment
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        val view = host.view
        val viewModel = host.viewModel
        val suggestions = viewModel.trendingSuggestions.value

        if (view != null && suggestions != null) {
            // Show the no-trending message when the loaded list is empty
            val latest = host.viewModel.trendingSuggestions.value
            // For example, Success(emptyList()) shows the message, while a Success with one item
            // or any non-success state goes to the else branch.
            val isEmpty = latest is Resource.Success<*> &&
                    (latest.value as List<*>).isEmpty()

            if (isEmpty) {
                val msg = host.getString(R.string.search_no_trending)
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)?.showMessage(msg)
            } else {
                LoadingStatusBinder.bind(suggestions,
                    view.findViewById<LoadingStatusView>(R.id.search_loading_status_view), null)

                val data = suggestions.dataOrNull()
                if (data != null) {
                    // Get the suggestions view from the binding via the host
                    val suggestionsView = (host.getViewBinding() as SearchBinding).suggestionsView
                    ViewHelper.runWhenReady(suggestionsView, SuggestionsUpdateTask(suggestionsView, data))
                }
            }
        }
    }
}
