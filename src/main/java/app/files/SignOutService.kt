package app.files

import com.evsanor.pressreader.android.core.Service
import modules.ComponentRegistry

/**
 * Signs a service out of its account, held by the app container: loading a service ends its
 * activation on the server and registers the device anew under the service's name, on the same
 * server.
 */
class SignOutService {

    private var result: Service? = null

    /** Signs [service] out and registers the device again; [result] then gives the new service. */
    fun load(service: Service?, sync: Boolean) {
        if (service == null) return
        val manager = ComponentRegistry.coreComponent!!.cacheManager()
        manager.deauthorize(service, sync)
        result = manager.registerDevice(service.url, service.getServiceName())
    }

    /** The service the last [load] registered. */
    fun result(): Service = result!!
}
