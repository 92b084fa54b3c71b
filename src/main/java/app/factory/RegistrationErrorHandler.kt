package app.factory

/**
 * The registration failed: the screen shows the server's reason (the failed status text).
 */
class RegistrationErrorHandler(private val presenter: RegistrationPresenter) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        presenter.isLoading = false
        presenter.isSuccess = false
        presenter.updateState(RegistrationState.Error(error.message))
    }
}
