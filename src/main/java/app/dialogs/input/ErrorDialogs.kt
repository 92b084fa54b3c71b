/*
 * Shows a server-error alert with Retry and Cancel buttons. Retry goes through
 * PositiveClickListener and Cancel through DialogClickListener kind 0, so each button just calls
 * its own callback.
 */
package app.dialogs.input

import android.app.AlertDialog
import android.content.Context
import com.evsanor.camdennews.android.R

fun showErrorDialog(
    context: Context,
    positiveCallback: (() -> Unit),
    negativeCallback: (() -> Unit)
) {
    AlertDialog.Builder(context).apply {
        setTitle(R.string.error_dialog_title)
        setMessage(R.string.error_contacting_server)
        setPositiveButton(R.string.btn_retry, PositiveClickListener(positiveCallback))
        setNegativeButton(R.string.btn_cancel, DialogClickListener(negativeCallback, 0))
        // Calling show on the builder creates and displays the dialog in one step.
        show()
    }
}
