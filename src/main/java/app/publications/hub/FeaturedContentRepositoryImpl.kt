package app.publications.hub

import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.google.gson.Gson
import eq.SearchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.ConcurrentHashMap

/**
 * The hub's featured content from the current service: the featured document of a publication
 * ("publications/{id}/featured"), kept until [clear].
 */
class FeaturedContentRepositoryImpl(private val searchHandler: SearchHandler) : FeaturedContentRepository {

    /** The form the featured content module builds it in: the configuration and HotSpot are its declared dependencies. */
    constructor(
        searchHandler: SearchHandler,
        appConfiguration: app.factory2.AppConfiguration,
        hotspotManager: app.hotspot.HotspotManager,
        disposables: io.reactivex.disposables.CompositeDisposable
    ) : this(searchHandler)

    override val favoriteStatus = MutableLiveData<FavoriteStatus>()

    private val loaded = ConcurrentHashMap<Int, FeaturedItem>()
    private val gson = Gson()

    override fun loadFeatured(publicationId: Int): Flow<Result<FeaturedItem>> = flow {
        val cached = loaded[publicationId]
        if (cached != null) {
            emit(Result.success(cached))
            return@flow
        }
        val result = runCatching {
            val json = searchHandler.featured(publicationId).blockingGet()
            gson.fromJson(json, FeaturedItem.Document::class.java) as FeaturedItem
        }
        result.getOrNull()?.let { loaded[publicationId] = it }
        emit(result)
    }.flowOn(Dispatchers.IO)

    override fun clear() {
        loaded.clear()
    }
}
