package app.account2

import app.auth.SignInProvider
import app.viewmodel.ViewState

/**
 * States of the sign-in screen that [AuthPresenter] publishes.
 */
sealed interface SignInState : ViewState {
    /** Nothing asked yet: the screen shows its options. */
    object ShowingOptions : SignInState

    /** A password recovery request is running. */
    object RecoveryRunning : SignInState

    /** The selected provider, null when none was selected, is shown again. */
    data class ProviderSelected(val provider: SignInProvider?) : SignInState

    /** A request failed; the banner shows the error. */
    data class RequestFailed(val error: Throwable) : SignInState

    /** The recovery mail went to the given user name. */
    data class RecoverySent(val userName: String) : SignInState
}
