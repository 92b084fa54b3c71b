package weblinks

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Gives the signed-in account's token for the web pages the app opens, so they open signed in.
 */
class WebLinkResolver(val serviceManager: ServiceManager) {

    /** The current service's activation token, or null without an activated service. */
    fun token(): String? {
        val service = serviceManager.currentService ?: return null
        return service.activationId?.takeIf { it.isNotEmpty() }
    }
}
