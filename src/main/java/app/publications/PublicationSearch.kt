package app.publications

import androidx.lifecycle.MutableLiveData
import app.common.Resource
import app.account4.CollectionItemsMapper
import app.database.CatalogRepository
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Searches the titles of the catalogue with the current filter and a query text, and publishes
 * each search as a resource.
 */
open class PublicationSearch {

    var filter: NewspaperFilter = defaultFilter()

    val resultsState = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Idle())

    private var searchDisposable: Disposable? = null

    /**
     * A new search drops the one still running; the previous result stays visible while loading.
     * The server's catalogue search of the filter's service (the current one when the filter names
     * none) finds the titles of the query's words (words of a title or publisher, a country or
     * language code, a category name), sorted by title; of those, the ones of the filter's kind,
     * language and titles are listed.
     */
    fun search(query: String?) {
        cancelSearch()
        val searchFilter = filter.clone().apply { this.query = query }
        filter = searchFilter
        resultsState.value = resultsState.value?.toLoading() ?: Resource.Loading()
        val kept = searchFilter.clone().apply { this.query = null }
        searchDisposable = Single.defer {
            val request = RestRequest(searchFilter.items.firstOrNull() ?: AppContainer.current().serviceManager.currentService, "catalog/publications")
            request.addQueryParam("q", query.orEmpty())
            request.addQueryParam("orderBy", "title")
            request.get()
        }
            .map { json -> CollectionItemsMapper.CATALOG_ITEMS.apply(json).filter { CatalogRepository.matches(kept, it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ publications ->
                resultsState.value = Resource.Success(
                    PublicationsSearchResult(searchFilter, Resource.Success(publications, false), emptyList(), emptyList(), emptyList(), null, null),
                    false
                )
            }, { error ->
                Timber.e(error)
                resultsState.value = Resource.Error(error.message.orEmpty(), true)
            })
    }

    fun cancelSearch() {
        searchDisposable?.dispose()
        searchDisposable = null
    }
}
