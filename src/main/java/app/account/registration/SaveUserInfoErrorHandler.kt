/*
 * Handles a failed save: it hides the view's progress, then lets the presenter's showError choose
 * how to display the error.
 */
package app.account.registration

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView

class SaveUserInfoErrorHandler(private val presenter: UserInfoPresenter) :
    (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        (presenter.view as BaseUserInfoView).hideProgress()
        presenter.showError(throwable)
    }
}
