package app.oemhome

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account4.CatalogApi
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.collections.OwnerCollections
import app.common.Resource
import app.factory2.AppConfiguration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The RSS home's state: its feed type (the configuration's collections feed), the channels picked (publication cids,
 * kept in the preferences under "rss_channels") and the collections it shows. With the publications RSS feed those
 * are the public collections of the first channel's owner; otherwise the user's own collections.
 */
class OemHomeViewModel(
    private val appConfiguration: AppConfiguration,
    private val preferences: SharedPreferences,
) : ViewModel() {

    val selectedChannels = MutableLiveData<Resource<List<String>>>()

    /** The collections of the feed, with the profile that owns them. */
    val collections = MutableLiveData<Resource<OwnerCollections>>()

    private val disposables = CompositeDisposable()

    init {
        selectedChannels.value = Resource.Success(preferences.getString("rss_channels", "").orEmpty().split(',').filter { it.isNotEmpty() })
    }

    fun currentFeedType(): AppConfiguration.Type = appConfiguration.settings.type

    /** Keeps the channels picked and loads the feed's collections again. */
    fun selectChannels(cids: List<String>) {
        preferences.edit().putString("rss_channels", cids.joinToString(",")).apply()
        selectedChannels.value = Resource.Success(cids)
        load()
    }

    fun load() {
        val service = ActiveServiceHolder.getActiveService() ?: return
        val loading = if (currentFeedType() == AppConfiguration.Type.PublicationsRSSFeed) {
            val cid = selectedChannels.value?.dataOrNull()?.firstOrNull()
            if (cid == null) {
                // No channel picked yet: nothing to list until one is.
                collections.value = Resource.Success(OwnerCollections(emptyList()))
                return
            }
            CatalogApi.fetchProfile(service, cid)
        } else {
            CollectionsApi.getCollections(service).map { json ->
                OwnerCollections.fromArray(json.asJsonArray).apply { ownerId = service.userInfo?.socialProfileId }
            }
        }
        collections.value = Resource.Loading()
        disposables.add(loading
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ collections.value = Resource.Success(it) }, { collections.value = Resource.Error(it.message.orEmpty(), true) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
