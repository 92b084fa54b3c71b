/*
 * Function object that calls updateService with false for the key's service, then
 * removeCachedFiles, and returns the same service.
 */
package app.events

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

object ServiceLookupDisabler : (ServiceLookupKey) -> Service {

    override fun invoke(key: ServiceLookupKey): Service {
        AppContainer.current.catalogFileManager.updateService(key.service, false)
        AppContainer.current.catalogFileManager.removeCachedFiles()
        return key.service
    }
}
