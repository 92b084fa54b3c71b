package app.flow.listeners

import com.evsanor.pressreader.android.oem.Main

/**
 * The user chose to sign in from the device authorization of the launcher: the sign-in screen is
 * asked for, unless the launcher is closing.
 */
class AuthorizationSignInHandler(private val activity: Main) : Runnable {
    override fun run() {
        if (!activity.isFinishing) {
            activity.onSignInRequested()
        }
    }
}
