/*
 * On click, closes the dialog and then sends OnRetry to the owning fragment, doing nothing at all
 * once that fragment is finishing.
 */
package app.events.ui

import android.content.DialogInterface

internal class FinishDialogListener(private val owner: ViewEventFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, p1: Int) {
        val accountFragment = owner
        if (!accountFragment.isFinishing) {
            dialogInterface.dismiss()
            accountFragment.sendEvent(ViewEvent.OnRetry)
        }
    }
}
