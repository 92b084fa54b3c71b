package com.evsanor.pressreader.android.oem

/**
 * A step of the launcher's start-up flow, sent by [MainViewModel] and carried out by the launcher
 * activity.
 */
sealed class MainNavigationEvent {
    /** Show the GDPR consent screen; a dismissible one may be closed without accepting. */
    class ShowGdpr(val dismissible: Boolean) : MainNavigationEvent()

    class ShowSignIn : MainNavigationEvent()

    class ShowSignUp : MainNavigationEvent()

    /** Start-up is done: close the splash and open the configured start screen. */
    class OpenStartScreen : MainNavigationEvent()

    /** Show the free trial card (the messages screen) with these arguments. */
    class ShowFreeTrial(val args: android.os.Bundle) : MainNavigationEvent()

    /** Open a named destination ("DESTINATION_SCREEN_HOME", ...). */
    class OpenDestination(val destination: String) : MainNavigationEvent()
}
