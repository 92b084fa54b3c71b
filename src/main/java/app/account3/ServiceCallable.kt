/*
 * On call, type 0 registers the device on a ServiceAuthManager with the default service name; any
 * other type loads a Service's catalog.
 */
package app.account3

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCallable(
    val target: Any,
    val type: Int
) : Callable<Any?> {
    override fun call(): Any? = when (type) {
        0 -> (target as ServiceAuthManager).run {
            registerDevice(null, account.defaultServiceName)
        }
        else -> (target as Service).run {
            CatalogCache.getCatalog(this, false).load()
        }
    }
}
