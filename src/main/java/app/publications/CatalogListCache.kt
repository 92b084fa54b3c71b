package app.publications

import app.common.Resource
import app.di4.AppContainer
import app.settings.HotspotController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The catalog's publication lists by filter: each filter's list is loaded once from the catalog
 * (the subscription store) and kept; a load asked for while the filter's list is loading is run
 * again when that load ends. With a HotSpot ([sourceManager]) the lists can put the HotSpot's local
 * titles first.
 */
class CatalogListCache(val sourceManager: HotspotController?) {

    val catalogSource by lazy { AppContainer.current().subscriptionStore }

    val listCache = HashMap<NewspaperFilter, Resource<List<Publication>>>()

    /** Filters asked for again while their list was loading. */
    val loadingFlags = HashMap<NewspaperFilter, Boolean>()

    val disposables = CompositeDisposable()

    /**
     * The filter's list as it stands; an idle list starts loading, and [callback] gets the loaded
     * (or failed) list.
     */
    fun loadCatalog(filter: NewspaperFilter, callback: (Resource<List<Publication>>) -> Unit): Resource<List<Publication>> {
        val cached = listCache[filter] ?: Resource.Idle()
        when (cached) {
            is Resource.Loading -> loadingFlags[filter] = true
            is Resource.Idle -> {
                listCache[filter] = cached.toLoading()
                // Handed back as it is when the filter's services are all offline: nothing is
                // asked of the catalog then.
                val results = ArrayList<Publication>()
                disposables.add(
                    Single.fromCallable { filter.items.isNotEmpty() && filter.items.all { it.isOffline } }
                        .flatMap(ConditionalFetch(results, this, filter)::invoke)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResultCacher(this, filter, results, cached, callback)::invoke, CatalogFilterFallback(cached, this, filter, callback)::invoke)
                )
            }
            else -> {}
        }
        return listCache[filter] ?: cached
    }
}
