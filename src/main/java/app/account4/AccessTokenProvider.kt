/*
 * Returns an online auth token for the current service, or an empty string when there is no
 * current service or it is not reachable, in which case AuthService is never asked.
 */
package app.account4

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.AuthService

class AccessTokenProvider(private val serviceManager: ServiceManager, private val serviceReachability: ServiceReachability) {

    val onlineToken: String
        get() {
            val service = serviceManager.getCurrentService()
            return if (service != null && serviceReachability.isReachable(
                    service
                )
            ) AuthService.getOnlineToken(service) else ""
        }
}
