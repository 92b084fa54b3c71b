package app.config

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

/**
 * The server the app's log files are uploaded to (v1/upload): the server of the [service].
 */
class UploadEndpoint(private val service: Service?) {

    /** The server's address without the closing slash; empty without a service. */
    fun baseUrl(): String = items.ServiceBaseUrls.getBaseUrl(service).removeSuffix("/")

    companion object {
        /** The endpoint of the current service. */
        val current: UploadEndpoint
            get() = UploadEndpoint(AppContainer.current().serviceManager.getCurrentService())
    }
}
