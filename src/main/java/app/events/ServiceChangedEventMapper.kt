package app.events

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Function

/**
 * Gives the new active service of a [ServiceChanged] event.
 */
class ServiceChangedEventMapper private constructor() : Function<ServiceChanged, Service> {
    override fun apply(event: ServiceChanged): Service = event.service

    companion object {
        @JvmField
        val INSTANCE = ServiceChangedEventMapper()
    }
}
