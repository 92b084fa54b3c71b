/*
 * On the first click only, dismisses the dialog and has the error dialog handle the connection
 * state again. The shared flag then stays true.
 */
package app.common

import android.content.DialogInterface

class FlagOnceClickListener(val flag: ValueHolder<Boolean>, val errorDialog: ConnectionErrorDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!(flag.value as Boolean)) {
            flag.value = true
            dialog.dismiss()
            errorDialog.handleConnectionState()
        }
    }
}
