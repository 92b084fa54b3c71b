/*
 * Shows an ErrorEvent as an alert dialog with its title and message, where the positive click, the
 * negative click and cancelling each run the matching action callback. Nothing is shown for a null
 * or finishing activity.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog

fun ErrorEvent.showDialog(activity: Activity?) {
    if (activity != null && !activity.isFinishing) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                positiveAction.name,
                DialogClickListener2(this /*ErrorEvent#this*/, 0)
            )
            .setNegativeButton(negativeAction.name, NegativeClickListener(this))
            .setOnCancelListener(DialogCancelListener(this /*ErrorEvent#this*/, 0))
            .show()
    }
}
