package app.norvolio

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainNavigationEvent
import app.di4.AppContainer
import app.ui.FreeTrialExpiredFragment
import il.GdprFragment
import uk.SignInFragment

/**
 * Carries out the start-up steps the launcher's view model sends: the consent and sign-in screens
 * go on the dialog router, as does the free trial card, the start screen and destinations on the main router (the
 * start screen for "DESTINATION_SCREEN_HOME", the only one sent).
 */
class NavigationEventHandler(private val activity: Main) : Observer<MainNavigationEvent> {
    override fun onChanged(event: MainNavigationEvent?) {
        when (event) {
            is MainNavigationEvent.ShowGdpr -> {
                if (activity.dialogRouterFragment.fragments.none { it is GdprFragment }) {
                    val fragment = GdprFragment()
                    fragment.dismissible = event.dismissible
                    fragment.listener = activity
                    activity.dialogRouterFragment.add(fragment)
                }
            }
            is MainNavigationEvent.ShowSignIn -> showSignIn(false)
            is MainNavigationEvent.ShowSignUp -> showSignIn(true)
            is MainNavigationEvent.OpenStartScreen -> activity.openStartScreen()
            is MainNavigationEvent.OpenDestination -> when (event.destination) {
                // The app's home is its configured start screen: the start-up goes "to the home tab" also when
                // the catalogue is configured to open on start.
                "DESTINATION_SCREEN_HOME" -> activity.openStartScreen()
                else -> {}
            }
            is MainNavigationEvent.ShowFreeTrial -> {
                if (activity.dialogRouterFragment.fragments.none { it is FreeTrialExpiredFragment }) {
                    val fragment = AppContainer.current().pageController().fragmentFactory.createMessagesFragment(event.args) as FreeTrialExpiredFragment
                    fragment.listener = activity
                    activity.dialogRouterFragment.add(fragment)
                }
            }
            null -> {}
        }
    }

    private fun showSignIn(signUp: Boolean) {
        if (activity.dialogRouterFragment.fragments.any { it is SignInFragment }) {
            return
        }
        val fragment = SignInFragment()
        fragment.signUp = signUp
        fragment.optional = !activity.viewModel.appConfiguration.subscription.required
        activity.dialogRouterFragment.add(fragment)
    }
}
