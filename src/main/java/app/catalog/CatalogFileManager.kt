package app.catalog

import app.account4.SharedEvents
import app.bus.EventBus
import app.events.ServiceFlagChanged
import com.evsanor.pressreader.android.core.Service

/**
 * The catalogue data the app keeps from the services' servers: the services' flags and the
 * catalogues and answers kept for them.
 */
class CatalogFileManager {

    /**
     * Turns the service on or off and tells the listeners of ServiceFlagChanged (its catalogue is
     * dropped, the screens that list it load again).
     */
    fun updateService(service: Service, enabled: Boolean) {
        service.enabled = enabled
        EventBus.instance.post(ServiceFlagChanged(service, enabled))
    }

    /**
     * Drops the loaded catalogues and the server answers kept for a while, so that each is loaded
     * again when next asked for.
     */
    fun removeCachedFiles() {
        synchronized(CatalogCache::class.java) {
            for (i in 0 until CatalogCache.cache.size()) {
                CatalogCache.cache.valueAt(i).clear()
            }
        }
        SharedEvents.events.clear()
    }
}
