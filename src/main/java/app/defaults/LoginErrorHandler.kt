/*
 * Logs a failure in the login chain with Timber and dismisses the progress dialog.
 */
package app.defaults

import android.app.AlertDialog
import timber.log.Timber

class LoginErrorHandler(val alertDialog: AlertDialog) : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        Timber.e(ex)
        alertDialog.dismiss()
    }
}
