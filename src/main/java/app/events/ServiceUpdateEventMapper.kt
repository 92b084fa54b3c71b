/*
 * An RxJava Function that picks the service out of a user-info change event; callers share
 * INSTANCE, as the constructor is private.
 */
package app.events

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Function

/**
 * Gives the service whose user info changed.
 */
class ServiceUpdateEventMapper private constructor() : Function<ServiceUserInfoChangedEvent, Service> {
    override fun apply(event: ServiceUserInfoChangedEvent): Service = event.service

    companion object {
        @JvmField
        val INSTANCE = ServiceUpdateEventMapper()
    }
}
