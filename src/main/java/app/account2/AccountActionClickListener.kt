package app.account2

import android.content.DialogInterface

/**
 * Kind 1: the one button of the trial-eligibility dialog of an unlimited account; it closes the
 * dialog, and the dialog's dismiss listener takes the start-up on from there.
 */
class AccountActionClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
