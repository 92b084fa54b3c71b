/*
 * Wraps one untyped source so it can act as a Tasks continuation, an Rx single source, a dismissal
 * listener, a synchronization critical section and an Rx BiConsumer, casting the source to the
 * type each method needs. Only the continuation parses a Bundle: it returns a registration id or
 * an unregistered value, and turns error responses into IOException.
 */
package app.callbacks

import android.os.Bundle
import android.util.Log
import app.common.OrderHelper
import app.library.ItemDownloader
import app.payment.PaymentAction
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.IOException
import java.util.Objects
import io.reactivex.functions.BiConsumer

class TokenCallback(val source: Any) : Continuation<Any?, Any?>, SingleOnSubscribe<Any?>,
    OrderHelper.DismissListener, SynchronizationGuard.CriticalSection<Any?>, BiConsumer<Any?, Any?> {
    override fun onDismissed(completed: Boolean) {
        (source as PaymentAction.Request).run {
            // Passes whether the order completed straight to the request's callback.
            callback.invoke(completed)
        }
    }

    override fun subscribe(value: SingleEmitter<Any?>) {
        (source as ItemDownloader).activate().let { service ->
            (value as SingleEmitter<Any?>).onSuccess(service)
        }
    }

    override fun execute(): Any? =
        (source as ClientHealthMetricsStore).loadClientMetrics()

    @Throws(IOException::class)
    override fun then(serviceResult: Task<Any?>): Any? {
        Objects.requireNonNull(source)
        // A null bundle fails as SERVICE_NOT_AVAILABLE. getResult rethrows an IOException raised
        // by the task itself.
        val result = serviceResult.getResult(IOException::class.java) as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var registrationId = result.getString("registration_id")
        if (registrationId != null)
            return registrationId

        // This key is checked only when registration_id is absent; either value is returned as the
        // result string.
        registrationId = result.getString("unregistered")
        if (registrationId != null)
            return registrationId

        val error = result.getString("error")
        // RST becomes INSTANCE_ID_RESET and any other error text becomes the exception message. A
        // bundle with none of the three keys is logged with a stack trace and then fails as
        // SERVICE_NOT_AVAILABLE.
        if ("RST" == error)
            throw IOException("INSTANCE_ID_RESET") else if (error != null)
            throw IOException(error) else {
            Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
    }

    override fun accept(t: Any?, u: Any?) {
        (source as (Any?, Any?) -> Unit)(t, u)
    }
}
