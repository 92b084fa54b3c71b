package app.account2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.extensions.FragmentLifecycleListener
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Runs when the authorization shown from the sign-in prompt leaves the router: the listener is
 * taken off the router, so it runs once.
 */
class UnregisterListenerAction(
    private val router: RouterFragment,
    private val listener: FragmentLifecycleListener,
    private val prompt: SignInPromptDialog
) : (FragmentManager, Fragment) -> Unit {

    override fun invoke(fm: FragmentManager, f: Fragment) {
        router.unregisterLifecycleListener(listener)
    }
}
