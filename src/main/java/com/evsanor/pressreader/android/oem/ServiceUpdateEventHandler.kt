package com.evsanor.pressreader.android.oem

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

/**
 * After a service's user info changed, tells the service listeners so the screens show the new
 * account name and picture.
 */
class ServiceUpdateEventHandler private constructor() : Consumer<Service> {
    override fun accept(service: Service) {
        AppContainer.current().serviceManager.notifyServicesChanged()
    }

    companion object {
        @JvmField
        val INSTANCE = ServiceUpdateEventHandler()
    }
}
