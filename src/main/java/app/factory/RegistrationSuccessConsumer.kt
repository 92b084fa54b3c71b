package app.factory

import io.reactivex.functions.Action

/**
 * The server accepted the registration: the account is reported as created and the screen shows
 * the success. Kind tells the call sites apart and is not read.
 */
class RegistrationSuccessConsumer(private val presenter: RegistrationPresenter, val kind: Int) : Action {
    override fun run() {
        presenter.isLoading = false
        presenter.isSuccess = true
        presenter.analyticsService.trackAccountCreated()
        presenter.updateState(RegistrationState.Success)
    }
}
