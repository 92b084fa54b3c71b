/*
 * Handles a cancel of a ConnectionErrorDialog: the first cancel seen while the shared flag is
 * false sets the flag, dismisses the dialog and calls the owner's failure listener if one is set,
 * so later cancels do nothing.
 */
package app.common

import android.content.DialogInterface

class DialogCancelListener2(val flag: ValueHolder<Boolean>, val owner: ConnectionErrorDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        val f = flag
        val type = owner
        if (!(f.value as Boolean)) {
            f.value = true
            dialog.dismiss()
            val failureListener = type.failureListener
            if (failureListener != null) {
                failureListener.onFailure()
            }
        }
    }
}
