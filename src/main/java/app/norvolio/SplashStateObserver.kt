package app.norvolio

import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.ui.CustomSplashFragment
import app.ui.LogoFragment
import app.ui.SplashFragment
import com.evsanor.pressreader.android.oem.Main

/**
 * Shows the launcher's splash state: loading turns the splash to its signing-in look, closed takes
 * the splash off the dialog router; screens opened over it while start-up ran (the article of a link
 * that started the app) stay. [kind] 0 is the launcher's main splash (the only kind so far).
 */
class SplashStateObserver(private val activity: Main, private val kind: Int) : Observer<SplashState> {
    override fun onChanged(state: SplashState?) {
        // The splash is the stock one, or the logo or brand splash that the launcher shows in its place.
        val splash = activity.splashFragment()
            ?: activity.dialogRouterFragment.fragments.firstOrNull { it is LogoFragment || it is CustomSplashFragment } as BaseFragment?
            ?: return
        when (state) {
            SplashState.Loading -> (splash as? SplashFragment)?.showSigningInState()
            SplashState.Closed -> {
                val router = activity.dialogRouterFragment
                val over = router.fragments.dropWhile { it !== splash }.drop(1)
                router.remove(splash)
                over.forEach { router.add(it) }
            }
            else -> {}
        }
    }
}
