package app.analytics

import app.account3.DeviceAuthorizer
import app.status.SessionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

/**
 * The device authorization of the launcher succeeded or failed: on success the user data is marked
 * for a refresh and the launcher's start-up work runs ([ServiceCallbackHandler] with the activity as
 * its target), which goes on past the splash when it is done.
 */
class AuthorizationSuccessHandler(private val activity: Main) : DeviceAuthorizer.AuthorizationListener {
    override fun onAuthorized(success: Boolean, service: Service?) {
        if (!success || activity.isFinishing) {
            return
        }
        SessionState.getInstance().setPendingRefresh(true)
        ServiceCallbackHandler(activity).onAuthorized(success, service)
    }
}
