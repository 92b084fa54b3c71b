/*
 * Dismisses the dialog on any button, but only while the owning fragment is not finishing.
 */
package app.events.ui

import android.content.DialogInterface

internal class DismissDialogListener(private val owner: ViewEventFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, p1: Int) {
        val accountFragment = owner
        if (!accountFragment.isFinishing) {
            dialogInterface.dismiss()
        }
    }
}
