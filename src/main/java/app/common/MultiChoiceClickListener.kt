/*
 * Handles a dialog click by casting both constructor values to the types the kind expects. Kind 0
 * reports failure once through a shared flag. The other kind passes the clicked list entry to a
 * callback.
 */
package app.common

import android.content.DialogInterface

// kind 0: one-shot failure callback of a connection dialog; otherwise: pick an item from a list
class MultiChoiceClickListener(val first: Any, val second: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                val flag = this.first as ValueHolder<Boolean>
                val errorDialog = this.second as ConnectionErrorDialog
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    dialog.dismiss()
                    // The flag is used up even when no listener is set, in which case the click
                    // only dismisses the dialog.
                    val listener = errorDialog.listener
                    if (listener != null) {
                        listener.onFailure()
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = this.first as (Any?) -> Any?
                val allServices = this.second as List<*>
                dialog.dismiss()
                // which is the clicked item's index, so the list must be in the same order as the
                // dialog's items. An index past its end throws IndexOutOfBoundsException.
                callback(allServices[which])
            }
        }

    }
}
