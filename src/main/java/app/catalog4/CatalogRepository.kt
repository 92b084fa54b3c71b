/*
 * Keeps the catalog codes and the filtered catalog publications as Resource states on one
 * repository. loadCodes replays the codes only after a success and otherwise returns a load that
 * writes cachedCodes. The filter handler classes write catalogState and pass it to their
 * callbacks.
 */
package app.catalog4

import app.account4.BooleanPairSelector
import app.account4.ListMapper
import app.account4.NewspaperCatalogMapper
import app.account4.StringPairSelector
import app.common.ContextResources
import app.common.Resource
import app.di4.AppContainer
import app.errors.ErrorResourceMapper
import app.publications.CatalogListCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class CatalogRepository(val resourcesManager: ContextResources) {
    val helper = CatalogListCache(null)
    val subscriptions = CompositeDisposable()
    /**
     * Only a Success value is reused by loadCodes. Idle, Loading and Error all start a new load.
     */
    var cachedCodes: Resource<List<String>> = Resource.Idle()
    var catalogState: Resource<List<Publication>> = Resource.Idle()

    fun loadCodes(service: Service): Single<List<String>> = cachedCodes.let { cached ->
        when (cached) {
            is Resource.Success -> Single.just(cached.data)
            else -> {
                // Nothing runs until the Single is subscribed. Each loaded publication is turned
                // into pairs by NewspaperCatalogMapper, BooleanPairSelector decides which pairs
                // stay, and StringPairSelector turns each kept pair into a string. cachedCodes
                // becomes Loading on subscribe, then Success or an error resource on the main
                // thread.
                AppContainer.current().subscriptionStore
                    .loadPublications(NewspaperFilterFactory.create())
                    .flatMapObservable { ListMapper.instance(it) }
                    .flatMap { NewspaperCatalogMapper(service)(it as Publication) }
                    .filter { BooleanPairSelector(it as Pair<*, *>) }
                    .map { StringPairSelector(it as Pair<*, *>) }
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { cachedCodes = Resource.Loading() }
                    .doOnSuccess { result -> cachedCodes = Resource.Success(result) }
                    .doOnError { error -> cachedCodes = ErrorResourceMapper.toErrorResource(error, resourcesManager) }
            }
        }
    }
}
