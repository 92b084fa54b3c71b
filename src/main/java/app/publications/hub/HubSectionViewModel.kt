package app.publications.hub

import app.events.CatalogItems
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import bus.EventBus
import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Catalog

class HubSectionViewModel : s1.v_2() {
    val disposables: mr.a_2 = mr.a_2()

    /**
     * Starts as not loading so observers see a defined value before any catalog load.
     */
    val loading = s1.n_2<Boolean>().apply {
        k(false)
    }

    val events: s1.n_2<ListState> = s1.n_2()

    init {
        disposables.b(
            EventBus.instance.listen(ServiceChanged::class.java).i(lr.a_2.a())
                .j {
                    val service = it.service
                    // Catalogs are loaded only for services that exist and are activated.
                    if (service != null && service.isActivated) {
                        loadCatalogForService(service)
                    }
                }
        )
        disposables.b(
            EventBus.instance.listen(ServiceFlagChanged::class.java).i(lr.a_2.a())
                .j { events.l(ListState.DefaultListState()) }
        )
    }

    fun loadCatalogForService(service: Service) {
        CatalogCache.getOrCreateCatalog(service, false)?.let {
            // When no update is needed the list is reset at once instead of waiting for catalog
            // items.
            if (it.isUpdateRequired()) {
                loading.l(true)
                // Waits for the first CatalogItems event, with a default empty item list for this
                // catalog as the fallback.
                val single = tr.h_2<CatalogItems>(
                    EventBus.instance.listen(CatalogItems::class.java),
                    CatalogItems(it, emptyList())
                ).t(lr.a_2.a())
                val observer = rr.d_2<CatalogItems>(SectionResultCallback(it))
                single.c(observer)
                // Tracked so that clearing the view model disposes a pending wait.
                disposables.b(observer)
            } else {
                events.l(ListState.DefaultListState())
            }
        }
    }

    private inner class SectionResultCallback(private val catalog: Catalog) :
        (CatalogItems?, Throwable?) -> Unit {
        override fun invoke(items: CatalogItems?, error: Throwable?) {

            // Events for other catalogs are ignored, so loading stays true until this catalog
            // reports.
            if (items?.catalog == catalog) {
                loading.k(false)
                events.l(ListState.DefaultListState())
            }
        }
    }

    /**
     * Disposes every listener and pending load together when the view model is cleared.
     */
    override fun e() {
        disposables.d()
    }
}
