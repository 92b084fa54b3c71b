package app

import app.di4.AppComponent
import com.evsanor.pressreader.android.core.ServiceManager
import modules.IntegrationModule

/**
 * Component of the outside integrations (analytics and messaging SDKs): gives them the services
 * of the core component.
 */
class IntegrationComponent(val integrationModule: IntegrationModule, val coreComponent: AppComponent) {
    fun serviceManager(): ServiceManager = coreComponent.pressReaderCore()
}
