package app.analytics

import app.account3.DeviceAuthorizer
import app.status.SessionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

/**
 * The device authorization of the launcher succeeded or failed: on success the user data is marked
 * for a refresh and start-up goes on.
 */
class AuthorizationSuccessHandler(private val activity: Main) : DeviceAuthorizer.AuthorizationListener {
    override fun onAuthorized(success: Boolean, service: Service?) {
        if (!success || activity.isFinishing) {
            return
        }
        SessionState.getInstance().setPendingRefresh(true)
        activity.viewModel.continueStartup()
    }
}
