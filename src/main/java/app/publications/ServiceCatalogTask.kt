/*
 * Fetches or creates the service's catalog through CatalogCache and returns its searchTitle as an
 * untyped Callable result.
 */
package app.publications

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCatalogTask(private val service: Service) : Callable<Any> {
    override fun call(): Any {
        return CatalogCache.getOrCreateCatalog(service, false).searchTitle
    }
}
