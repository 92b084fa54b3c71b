/*
 * One click listener class serves two dialogs, chosen by kind: kind 0 closes an
 * IssueSelectionDialog through its finish callback, and any other kind stores an auto clean-up
 * period picked from a list and then refreshes the user repository in the background.
 */
package app.common

import android.content.DialogInterface
import app.di4.AppContainer
import storage2.AutoCleanUpPeriods

class DialogClickListener3(val kind: Int, val data: Any) : DialogInterface.OnClickListener {
    private fun openTop(dialog: DialogInterface, which: Int) {
        val owner = data as IssueSelectionDialog
        val activity = owner.activity
        // A finishing activity leaves the dialog and owner untouched.
        if (!activity.isFinishing()) {
            dialog.dismiss()
            owner.isOrdering = false
            owner.finishCallback(false)
        }
    }

    private fun selectPeriod(dialog: DialogInterface, which: Int) {
        val owner = data as AutoCleanUpPeriods
        dialog.dismiss()
        // The first item means "no automatic clean-up"
        AppContainer.current().appState.setAutoCleanUpPeriod(if (which != 0) owner.periods[which - 1] else -1)
        AppContainer.current().userRepository.refreshInBackground()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> openTop(dialog, which)
            else -> selectPeriod(dialog, which)
        }
    }
}
