package app.catalogview

import androidx.lifecycle.ViewModel
import app.common.Resource
import app.di4.AppContainer
import app.publications.CatalogListCache
import app.settings.HotspotController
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

    /** The publications of the filters shown, loaded once per filter. */
    val catalogLists = CatalogListCache(HotspotController(AppContainer.current().hotspotManager))

    fun reload() {
        val filter = filter ?: return
        val catalog = AppContainer.current().catalogRepository()
        loadState = Resource.Loading()
        dataState.primary = dataState.primary.toLoading()
        dataState.secondary = dataState.secondary.toLoading()
        // A list loaded before is there at once; a new one comes through the callback.
        dataState.primary = catalogLists.loadCatalog(filter) { publications ->
            dataState.primary = publications
            updateLoadState()
        }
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
        catalogLists.disposables.dispose()
    }
}
