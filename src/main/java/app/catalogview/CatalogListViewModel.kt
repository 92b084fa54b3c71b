package app.catalogview

import androidx.lifecycle.ViewModel
import app.common.Resource
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the catalog of the filter: the publications (primary) and their issues (secondary);
 * loadState is the state of the whole load.
 */
class CatalogListViewModel : ViewModel() {

    class DataState {
        var primary: Resource<List<Publication>> = Resource.Idle()
        var secondary: Resource<List<Publication>> = Resource.Idle()
    }

    var filter: NewspaperFilter? = null
    val dataState = DataState()
    var loadState: Resource<Unit> = Resource.Idle()

    /** The loads in flight; cleared to drop them before a new load. */
    val refresher = CompositeDisposable()

    fun reload() {
        val filter = filter ?: return
        val catalog = AppContainer.current().catalogRepository()
        loadState = Resource.Loading()
        dataState.primary = dataState.primary.toLoading()
        dataState.secondary = dataState.secondary.toLoading()
        refresher.add(
            catalog.loadPublications(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publications ->
                    dataState.primary = Resource.Success(publications)
                    updateLoadState()
                }, { error ->
                    dataState.primary = dataState.primary.toError(error.message ?: "", true)
                    updateLoadState()
                })
        )
        refresher.add(
            catalog.loadIssues(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ issues ->
                    dataState.secondary = Resource.Success(issues)
                    updateLoadState()
                }, { error ->
                    dataState.secondary = dataState.secondary.toError(error.message ?: "", true)
                    updateLoadState()
                })
        )
    }

    /** The load has failed when either side failed, and succeeded once both have. */
    private fun updateLoadState() {
        val primary = dataState.primary
        val secondary = dataState.secondary
        loadState = when {
            primary is Resource.Error -> Resource.Error(primary.message, primary.recoverable)
            secondary is Resource.Error -> Resource.Error(secondary.message, secondary.recoverable)
            primary is Resource.Success && secondary is Resource.Success -> Resource.Success(Unit)
            else -> loadState
        }
    }

    override fun onCleared() {
        refresher.dispose()
    }
}
