package app.factory

import app.viewmodel.ViewState

/**
 * What the registration screen shows: the form, a finished registration, or the reason it failed.
 */
sealed class RegistrationState : ViewState {
    object Idle : RegistrationState()

    object Success : RegistrationState()

    class Error(val message: String?) : RegistrationState()
}
