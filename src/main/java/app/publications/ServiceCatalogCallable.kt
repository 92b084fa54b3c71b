/*
 * Loads the catalog for a fixed service through CatalogCache, blocking the thread that runs call.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable
import app.catalog.CatalogCache

internal class ServiceCatalogCallable(private val service: Service): Callable<Any?> {

    override fun call(): Any? {
return CatalogCache.getOrCreateCatalog(service, false).load()

    }
}
