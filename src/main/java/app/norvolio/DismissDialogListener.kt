/*
 * Dialog button handler that dismisses the dialog and clears the activity's activeDialog
 * reference.
 */
package app.norvolio

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class DismissDialogListener(val activity: Main) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.activeDialog = null
    }
}
