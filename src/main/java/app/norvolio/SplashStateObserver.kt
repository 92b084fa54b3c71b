package app.norvolio

import androidx.lifecycle.Observer
import app.ui.SplashFragment
import com.evsanor.pressreader.android.oem.Main

/**
 * Shows the launcher's splash state: loading turns the splash to its signing-in look, closed takes
 * the splash off the dialog router. [kind] 0 is the launcher's main splash (the only kind so far).
 */
class SplashStateObserver(private val activity: Main, private val kind: Int) : Observer<SplashState> {
    override fun onChanged(state: SplashState?) {
        val splash = activity.splashFragment() ?: return
        when (state) {
            SplashState.Loading -> (splash as? SplashFragment)?.showSigningInState()
            SplashState.Closed -> activity.dialogRouterFragment.remove(splash)
            else -> {}
        }
    }
}
