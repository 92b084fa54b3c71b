/*
 * Handles each debounced search query. An empty text cancels requests and clears results. A
 * changed text or sort rebuilds the filter for one service and starts a paged search whose outcome
 * updates the view model.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import app.di4.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.Unit

class SearchQueryHandler(private val viewModel: SearchViewModel) : Function1<PublicationsSearchQuery, Unit> {

    override fun invoke(query: PublicationsSearchQuery) {
        if (query.text.isEmpty()) {
            viewModel.cancelRequests()
            viewModel.resetResults()
        } else if (viewModel.filter.query != query.text || viewModel.sorting != query.sorting) {
            viewModel.sorting = query.sorting

            val queryText = query.text

            // Prefers the filter's first service and falls back to the current one. If that is
            // null, the handler returns having changed only sorting.
            val service = if (viewModel.filter.services.isNotEmpty()) {
                viewModel.filter.services[0]
            } else {
                AppContainer.current().serviceManager.currentService
            } ?: return

            val filter = viewModel.filter
                    .clone()
                    .apply {
                        this.query = queryText
                        apply(service)
                    }

            viewModel.filter = filter

            viewModel.cancelRequests()

            // If resultsState has no value, oldState is null: the state is left untouched but the
            // search still runs.
            val oldState = viewModel.resultsState.value?.toLoading()

            oldState?.also { viewModel.resultsState.value = it }

            // A null text becomes an empty string and page 0 is requested. On error the request is
            // resubscribed once before the failure handler gets it.
            viewModel.resultsDisposable = viewModel.searchRepository.search(service, queryText ?: "", 0, viewModel.sorting)
                    .retry(1)
                    .map(FilteredPublicationsMapper(filter, viewModel))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PublicationsPageResultUpdater(viewModel, oldState), PublicationsFailureResetHandler(viewModel, oldState))
        }
    }

}
