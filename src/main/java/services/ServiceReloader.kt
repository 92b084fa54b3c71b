package services

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service

/**
 * Loads what the app keeps of a service again, e.g. after a switch to another server.
 */
object ServiceReloader {

    /** Reloads the service's catalog in the background; force asks the server even when it is fresh. */
    @JvmStatic
    fun reload(service: Service, force: Boolean) {
        CatalogCache.getOrCreateCatalog(service, force)
    }
}
