/*
 * Handles a failed user-info load or save by logging the error, hiding progress and toasting a
 * generic network error.
 */
package app.account.registration

import android.widget.Toast
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import app.di4.AppContainer
import timber.log.Timber

class UserInfoErrorHandler(private val presenter: UserInfoPresenter) :
    (Throwable) -> Unit {
    /**
     * The view must be a BaseUserInfoView or the cast fails. The text ignores the error's own
     * message.
     */
    override operator fun invoke(error: Throwable) {
        Timber.e(error)
        (presenter.view as BaseUserInfoView).hideProgress()
        Toast.makeText(presenter.view.context,
            AppContainer.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG)
            .show()
    }
}
