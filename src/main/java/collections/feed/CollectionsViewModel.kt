/*
 * Loads the collections and the first publication that a collections screen shows, and publishes
 * each outcome as a Resource on the screen's LiveEvent state. initialize stores the catalog id,
 * the given list and the section once. It may start a publications query, then either publishes
 * the given list or calls refreshCollections. refreshCollections runs loadCollections only while
 * collectionsState is still Idle. Every subscription goes into one CompositeDisposable, which
 * onCleared disposes.
 */
package collections.feed

import app.account4.CatalogApi
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.collections3.CacheFileReader
import app.collections3.CacheWriteConsumer
import app.collections3.CollectionRepository
import app.common.ContextResources
import app.common.Resource
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.rx2.CompositeDisposable
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.extensions.hasText
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.lifecycle.BaseViewModel
import app.lifecycle.LiveEvent
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFromCallable
import app.errors.toErrorResource

class CollectionsViewModel(
    private val resourcesManager: ContextResources,
    private val appConfiguration: AppConfiguration,
) : BaseViewModel() {

    /**
     * A non-null value marks initialize as done, so later calls to it return at once.
     */
    private var catalogId: String? = null
    private var sectionName: String? = null
    private var collections: List<Collection>? = null

    private val disposables = CompositeDisposable()
    /**
     * Resolved on first use, which is the publications query in initialize.
     */
    private val catalogService by lazy {
        AppContainer.current().catalogRepository()
    }
    private val collectionsEnabled = appConfiguration.features.collectionsEnabled

    /** The collection whose items the screen shows; none until one is given or picked. */
    var collection: Collection? = null

    /** The id of the profile owning the shown collection, once the collections are loaded. */
    val ownerState = androidx.lifecycle.MutableLiveData<Resource<String?>>()

    /**
     * Gets the first publication of the catalog, or an error when the query returns none or fails.
     */
    val firstCollectionState = LiveEvent<Resource<Publication>>()
    val collectionsState = LiveEvent<Resource<app.collections.CollectionsResult>>()

    /**
     * Starting at Idle is what lets the first refreshCollections call go ahead.
     */
    init {
        collectionsState.value = Resource.Idle()
        firstCollectionState.value = Resource.Idle()
    }

    /**
     * With a non-empty id, loads that profile. Otherwise loads the user's collections for the
     * configured section, from a cached response or the network, and keeps only the wanted ones.
     */
    fun loadCollections(service: Service, collectionsId: String?): Single<app.collections.CollectionsResult> {
        // Both null and "" take the user-collections branch.
        val profileSingle = if (!collectionsId.isNullOrEmpty()) {
            CatalogApi.fetchProfile(service, collectionsId!!)
        } else {
            val repository = AppContainer.current().networkHelper
            val collectionsSection = appConfiguration.settings.collectionsSection
            // The key holds the section, so each section keeps its own cached response.
            val cacheKey = "collections_temporary_cache_$collectionsSection"
            // The cached response is reused for one hour
            val single: Single<JsonElement> = if (CollectionRepository.isFresh(cacheKey, 3600000L)) {
                // Reads the stored JSON back from the cache file instead of calling the network.
                SingleFromCallable(CacheFileReader(cacheKey))
            } else {
                // A successful network response is written under the same key, so calls within the
                // next hour read it from the file.
                SingleDoOnSuccess(
                    CollectionsApi.getUserCollections(service, collectionsSection),
                    CacheWriteConsumer(repository, true, cacheKey),
                )
            }
            SingleMap(
                SingleMap(single) { jsonElement: JsonElement ->
                    val label = appConfiguration.settings.mainCollectionSlug.ifEmpty { "latest-news" }
                    val arr = jsonElement.asJsonArray
                    // && binds tighter than ||, so an item stays if it is type 2 and its slug
                    // differs from the label, or if the visibility setting shows all. For example,
                    // a type 2 item with slug "latest-news" is dropped unless showsAll is true.
                    arr.asIterable().map { Collection(it.asJsonObject) }.filter { item ->
                        (item.type == 2
                                && item.slug != label
                                || AppConfiguration.CollectionsVisibility.showsAll(appConfiguration.settings.collectionsVisibility))
                    }
                }
            ) { collections ->
                app.collections.CollectionsResult(collections).apply {
                    section = appConfiguration.settings.collectionsSection
                }
            }
        }
        // The work runs on the io scheduler and results arrive on the main thread, where the
        // callers set LiveEvent values.
        return profileSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    fun isFilterEnabled(): Boolean {
        return appConfiguration.settings.filterEnabled
    }

    /**
     * Only the first call has any effect. Later calls keep the first catalog id, list and section.
     */
    fun initialize(cid: String, collectionsList: List<Collection>?, section: String?) {
        if (catalogId != null) {
            return
        }

        catalogId = cid
        collections = collectionsList
        sectionName = section

        // The first publication is loaded only when filtering is off and the id has text.
        if (!isFilterEnabled()
            && cid.hasText()
        ) {
            val filter = NewspaperFilters.createDefault().apply {
                this.cid = catalogId
            }
            firstCollectionState.value = Resource.Loading()
            catalogService.loadPublications(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ConsumerSingleObserver<List<Publication>?>({ pubs ->
                    if (pubs != null && pubs.isNotEmpty()) {
                        firstCollectionState.value = Resource.Success(pubs.first(), false)
                    } else {
                        // A null or empty list is reported as an error with an empty message.
                        firstCollectionState.value = Resource.Error("", false)
                    }
                }, { throwable ->
                    firstCollectionState.value = throwable.toErrorResource(resourcesManager)
                })).apply {
                    disposables.add(this)
                }
        }

        // A given list and section are published as they are, with no network call.
        if (sectionName != null && collections != null) {
            collectionsState.value = Resource.Success(app.collections.CollectionsResult(collections!!).apply {
                this.section = sectionName
            }, false)
        } else {
            refreshCollections()
        }
    }

    fun refreshCollections() {
        val service = ActiveServiceHolder.getActiveService()
        // Without an active service, or once loading has started or ended, nothing happens and the
        // state is left as it is.
        if (service != null && (this.collectionsState.value is Resource.Idle)) {
            collectionsState.value = Resource.Loading()
            loadCollections(service, catalogId)
                .subscribeWith(ConsumerSingleObserver<app.collections.CollectionsResult>({
                    collectionsState.value = Resource.Success(it, false)
                }, {
                    collectionsState.value = it.toErrorResource(resourcesManager)
                })).apply {
                    disposables.add(this)
                }
        }
    }

    /**
     * Disposing first stops pending callbacks from writing to state after the model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
