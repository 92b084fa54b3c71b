/*
 * Adapts a target to an Rx Consumer: codes 0 to 4 call target as a function, and other codes
 * record a Service on a DeviceAuthorizer.
 */
package app.analytics

import app.account3.DeviceAuthorizer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

class ServiceConsumer(private val target: Any, private val type: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as ((Any?) -> Unit)).invoke(value)
            (1) -> (target as ((Any?) -> Unit)).invoke(value)
            (2) -> (target as ((Any?) -> Unit)).invoke(value)
            (3) -> (target as ((Any?) -> Unit)).invoke(value)
            (4) -> (target as ((Any?) -> Unit)).invoke(value)
            else -> {
                val authorizer = target as DeviceAuthorizer
                val s = value as Service
                // The service is stored even when it is not authorized; notifyAuthorized(true, s)
                // runs only for an authorized one.
                authorizer.service = s
                if (!s.isAuthorized()) {
                    return
                }
                authorizer.notifyAuthorized(true, s)
            }
        }
    }
}
