package app.analytics

import app.account3.DeviceAuthorizer
import app.status.SessionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

/**
 * The device authorization of the launcher is done ([registered] is true when the device was
 * registered just now, false when its stored service stands): the user data is marked for a refresh
 * and the launcher's start-up work runs ([ServiceCallbackHandler] with the activity as its target),
 * which goes on past the splash when it is done. A failed authorization shows its own dialog and
 * does not come here.
 */
class AuthorizationSuccessHandler(private val activity: Main) : DeviceAuthorizer.AuthorizationListener {
    override fun onAuthorized(registered: Boolean, service: Service?) {
        if (activity.isFinishing) {
            return
        }
        SessionState.getInstance().setPendingRefresh(true)
        ServiceCallbackHandler(activity).onAuthorized(registered, service)
    }
}
