/*
 * Keeps a hub section's list state in step with service events. When an activated service arrives,
 * its catalog is loaded or awaited, and loading and list state are reported through LiveData.
 * Every subscription goes into one CompositeDisposable, which onCleared clears.
 */
package app.publications.hub

import app.events.CatalogItems
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.bus.EventBus
import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.BiConsumerSingleObserver
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle

class HubSectionViewModel : ViewModel() {
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Starts false, so observers get a defined value before any load.
     */
    val loading = MutableLiveData<Boolean>().apply {
        value = false
    }

    val events: MutableLiveData<ListState> = MutableLiveData()

    init {
        disposables.add(
            EventBus.instance.listen(ServiceChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val service = it.service
                    // Null or inactive services are ignored.
                    if (service != null && service.isActivated) {
                        loadCatalogForService(service)
                    }
                }
        )
        disposables.add(
            EventBus.instance.listen(ServiceFlagChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { events.postValue(ListState.DefaultListState()) }
        )
    }

    fun loadCatalogForService(service: Service) {
        // A null catalog does nothing, and a catalog that needs no update emits the default state
        // at once.
        CatalogCache.getOrCreateCatalog(service, false)?.let {
            if (it.isUpdateRequired()) {
                loading.postValue(true)
                // Waits for the first CatalogItems event of this catalog, with a default empty
                // item list for this catalog as the fallback.
                val single = FlowableElementAtSingle<CatalogItems>(
                    EventBus.instance.listen(CatalogItems::class.java).filter { event -> event.catalog == it }, 0L,
                    CatalogItems(it, emptyList())
                ).observeOn(AndroidSchedulers.mainThread())
                // On error the callback gets null items, so the catalog check fails and loading
                // stays true.
                val observer = BiConsumerSingleObserver<CatalogItems>(SectionResultCallback(it)::invoke)
                single.subscribe(observer)
                // Tracking the observer lets onCleared dispose a wait that is still pending.
                disposables.add(observer)
            } else {
                events.postValue(ListState.DefaultListState())
            }
        }
    }

    private inner class SectionResultCallback(private val catalog: Catalog) :
        (CatalogItems?, Throwable?) -> Unit {
        override fun invoke(items: CatalogItems?, error: Throwable?) {

            if (items?.catalog == catalog) {
                // A direct assignment works because observeOn delivers the result on the main
                // thread.
                loading.value = false
                events.postValue(ListState.DefaultListState())
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
