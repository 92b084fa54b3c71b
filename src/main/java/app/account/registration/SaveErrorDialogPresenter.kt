/*
 * Shows save errors in an alert dialog instead of the base toast. By default it uses a generic
 * title, the throwable's message and an OK button.
 */
package app.account.registration

import androidx.appcompat.app.AlertDialog
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.JsonException
import app.di4.AppContainer
import app.click.PostponeDialogListener
import views.UserInfoView

class SaveErrorDialogPresenter(service: Service, view: UserInfoView) : UserInfoPresenter(
    service, view, null) {
    override fun showError(throwable: Throwable) {
        var dialogTitle: String? =
            AppContainer.getInstance().context.getString(R.string.error_dialog_title)
        var dialogMessage = throwable.message
        val alertDialog = AlertDialog.Builder(
            view.context).setPositiveButton(R.string.btn_ok, DismissDialogListener.INSTANCE)
        // The exact server key for a non-unique logon e-mail swaps in e-mail-in-use texts and adds
        // a forgot-password button. A different key, or another error type, keeps the defaults.
        if (throwable is JsonException && throwable.messageKey == "Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage") {
            dialogMessage = AppContainer.getInstance().context.getString(R.string.error_email_exists_restore_password)
            dialogTitle = AppContainer.getInstance().context.getString(R.string.error_email_in_use)
            alertDialog.setNegativeButton(R.string.forgot_password, PostponeDialogListener(this, 1))
        }
        // Title and message are set only after the branch, so the swapped texts are the ones
        // shown.
        alertDialog.let {
            it.setTitle(dialogTitle)
            it.setMessage(dialogMessage)
        }
        alertDialog.show()
    }
}
