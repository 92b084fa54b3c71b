package hub

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * The account of the hub's service.
 */
class HubAccount(private val serviceManager: ServiceManager) {

    /** A limited account: no service, or one the user has not signed in to. */
    fun isLimited(): Boolean {
        val service = serviceManager.getCurrentService() ?: return true
        return service.isAnonymous()
    }
}
