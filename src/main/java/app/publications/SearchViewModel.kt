/*
 * Owns the publications search. Callers push queries through search, a debounced stream hands them
 * to SearchQueryHandler on the main thread, and results land in resultsState as a Resource. The
 * handler reads and writes filter, sorting and resultsDisposable directly.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource
import app.di4.AppContainer
import app.search.PublicationsSearchRepository
import app.search.PublicationsSearchRepository.SortType
import app.search.SearchApiFactory
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchViewModel {

    private val queryRelay = PublishSubject.create<PublicationsSearchQuery>()
    val settingsHolder = lazy { AppContainer.current().subscriptionStore }
    val searchRepository = PublicationsSearchRepository(SearchApiFactory(18))

    private var suggestDisposable: Disposable? = null
    var resultsDisposable: Disposable? = null

    var filter = CatalogFilters.defaultFilter()

    val resultsState = MutableLiveData<Resource<PublicationsSearchResult>>()

    var sorting: SortType = SortType.Relevance

    private var subscription: Disposable

    init {
        // Starting Idle means the first resetResults call returns false.
        resultsState.value = Resource.Idle()

        // waits for typing to pause before running a search
        subscription = queryRelay
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchQueryHandler(this))
    }

    fun search(query: String, sorting: SortType) {
        // With the 300 ms debounce, calls at 0 ms and 200 ms produce one handler run, for the
        // second query, at about 500 ms.
        queryRelay.onNext(PublicationsSearchQuery(query, sorting))
    }

    fun cancelRequests() {
        suggestDisposable?.dispose()
        // Clearing the fields after dispose means a repeated call finds nothing left to dispose.
        suggestDisposable = null

        resultsDisposable?.dispose()
        resultsDisposable = null
    }

    fun resetResults(): Boolean {
        // The filter is reset even when the result below is false.
        filter = CatalogFilters.defaultFilter()

        // Returns true only when the state actually changed to Idle, so callers can tell whether
        // anything was cleared.
        return if (resultsState.value !is Resource.Idle) {
            resultsState.value = Resource.Idle()
            true
        } else {
            false
        }
    }
}
