package app.profile

import app.account4.AccountRequests
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import logging.Logger
import java.util.concurrent.ConcurrentHashMap

/**
 * The account profiles (name, picture, notification settings) of the services, loaded from the
 * server and kept per service. Loading blocks: callers run it off the main thread.
 */
class UserProfileRepository {

    private val profiles = ConcurrentHashMap<Long, UserInfo>()

    fun getProfile(service: Service): UserInfo? = profiles[service.id]

    /**
     * The service's profile: the one kept, unless [force] or none is kept, then loaded from the
     * server (which also updates the service and tells the listeners). A [silent] load reports a
     * failure only in the log and returns what is kept; otherwise the failure is thrown.
     */
    fun loadProfile(service: Service, force: Boolean, silent: Boolean): UserInfo? {
        if (!force) {
            profiles[service.id]?.let { return it }
        }
        return try {
            val info = AccountRequests.fetchUserInfo(service).blockingGet()
            profiles[service.id] = info
            info
        } catch (e: RuntimeException) {
            if (!silent) {
                throw e
            }
            Logger.error(e, "loadProfile")
            profiles[service.id]
        }
    }
}
