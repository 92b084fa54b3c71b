package app.publications

import androidx.lifecycle.MutableLiveData
import app.common.Resource
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Searches the titles of the local catalog (the subscription store) with the current filter and a
 * query text, and publishes each search as a resource.
 */
open class PublicationSearch {

    var filter: NewspaperFilter = defaultFilter()

    val resultsState = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Idle())

    private var searchDisposable: Disposable? = null

    /**
     * A new search drops the one still running; the previous result stays visible while loading.
     */
    fun search(query: String?) {
        cancelSearch()
        val searchFilter = filter.clone().apply { this.query = query }
        filter = searchFilter
        resultsState.value = resultsState.value?.toLoading() ?: Resource.Loading()
        searchDisposable = Single.fromCallable { AppContainer.current().subscriptionStore.search(searchFilter, null) }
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
