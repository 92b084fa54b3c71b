/*
 * Runnable whose action depends on type. A type of 0 casts target to a_2 and calls b with the
 * flag. Any other value treats target as an IssuesPresenter.
 */
package app.ui2

import androidx.appcompat.app.AlertDialog
import app.di4.AppContainer
import app.factory.CollectionDialogListener
import app.factory.IssuesPresenter
import app.factory.OkClickListener
import com.google.firebase.installations.a_2
import com.evsanor.camdennews.android.R

class PendingActionRunnable(
    private val target: Any, private val enabled: Boolean, private val type: Int
) :
    Runnable {
    override fun run() {
        if (type == 0) {
            (target as a_2).b(enabled)
        } else {
            // A target that does not match the given type value throws ClassCastException.
            val presenter = target as IssuesPresenter
            presenter.hideProgressDialog()
            // Once the progress dialog is hidden, an enabled flag shows a cancelable
            // account-created alert whose cancel and OK actions go to listeners bound to the
            // presenter; otherwise the presenter finishes at once.
            if (enabled) {
                AlertDialog.Builder(presenter.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setMessage(AppContainer.current.context.getString(R.string.account_created))
                    .setCancelable(true)
                    .setOnCancelListener(CollectionDialogListener(presenter))
                    .setPositiveButton(presenter.getString(R.string.btn_ok), OkClickListener(presenter))
                    .show()
            } else {
                presenter.finish()
            }
        }
    }
}
