/*
 * Serves filter data and publication events to observers through two LiveEvents. When cleared, it
 * releases its subscriptions, any running search and its paging cache.
 */
package app.publications.hub

import androidx.lifecycle.LiveData
import app.common.ContextResources
import app.publications.hub.PublicationsEvent
import app.lifecycle.BaseViewModel
import app.lifecycle.LiveEvent
import app.publications.LatestIssuesRepository
import app.publications.PublicationSearch
import io.reactivex.disposables.CompositeDisposable

class SearchViewModel2(
    resourcesManager: ContextResources,
    private val searchRepository: PublicationSearch,
) : BaseViewModel(), FilterDataSource {
    private var disposables = CompositeDisposable()
    /**
     * Held as a Lazy, so the filter's totalCount is read only when value is first accessed.
     */
    private val totalCount = lazy { searchRepository.filter.totalCount }
    private val paginator = LatestIssuesRepository(8, 2)
    private val results = LiveEvent<PublicationsEvent>()
    private val state = LiveEvent<FilterDataSource.FilterData>()

    /**
     * Disposes the subscriptions, cancels any running search and clears the paginator's cache, so
     * none of them outlives the view model.
     */
    override fun onCleared() {
        disposables.dispose()
        searchRepository.cancelSearch()
        paginator.clearCache()
    }

    /**
     * Hands out the state LiveEvent typed as read-only LiveData.
     */
    override fun filterData(): LiveData<FilterDataSource.FilterData> {
        return state
    }

    override fun provideState(): LiveEvent<PublicationsEvent> {
        return results
    }
}
