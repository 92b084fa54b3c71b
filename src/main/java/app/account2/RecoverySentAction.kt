package app.account2

import io.reactivex.functions.Action

/**
 * Completion of a password recovery request: the screen shows that the mail went to [userName].
 */
class RecoverySentAction(val presenter: AuthPresenter, val userName: String) : Action {
    override fun run() {
        presenter.updateState(SignInState.RecoverySent(userName))
    }
}
