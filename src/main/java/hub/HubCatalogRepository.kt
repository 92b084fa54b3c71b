package hub

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Catalog
import io.reactivex.Maybe

/**
 * The catalog of the hub's current service.
 */
class HubCatalogRepository(private val serviceManager: ServiceManager) {

    /** The cached catalog of the current service; null when there is no service. */
    fun currentCatalog(): Catalog? {
        val service = serviceManager.getCurrentService() ?: return null
        return CatalogCache.getOrCreateCatalog(service, false)
    }

    /** The catalog of the current service when subscribed to; empty when there is no service. */
    fun loadCatalog(): Maybe<Catalog> = Maybe.fromCallable { currentCatalog() }
}
