/*
 * Keeps the load state of the user's collections as live data. load() sets Loading, fetches the
 * configured section's collections and parses each JSON element into a Collection on an IO thread.
 * It then sets Success or Error on the main thread, and the subscriptions are disposed when the
 * view model is cleared.
 */
package collections

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account4.CollectionsApi
import app.common.Resource
import app.di4.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the user's collections of the configured section from the current service.
 */
class CollectionsListViewModel : ViewModel() {

    /**
     * The state starts as Idle, which the fragment checks before its first load.
     */
    val resourceState = MutableLiveData<Resource<List<Collection>>>(Resource.Idle())

    private val disposables = CompositeDisposable()

    fun load() {
        val container = AppContainer.current()
        // Without a current service, the state stays as it was.
        val service = container.serviceManager.getCurrentService() ?: return
        // Loading and Error both carry the last list as their data, so a reload or a failure keeps
        // it on screen. A null error message becomes an empty string.
        resourceState.value = Resource.Loading(resourceState.value?.data)
        disposables.add(
            CollectionsApi.getUserCollections(service, container.appConfiguration.settings.collectionsSection)
                .map { json -> json.asJsonArray.map { Collection(it.asJsonObject) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ collections ->
                    resourceState.value = Resource.Success(collections)
                }, { error ->
                    resourceState.value = Resource.Error(error.message ?: "", true, resourceState.value?.data)
                })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
