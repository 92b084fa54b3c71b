package app.norvolio

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

/**
 * "Cancel" of the dialog asking a migrated user to sign in again: closes the dialog.
 */
class MigrationCancelClickListener(private val activity: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.signInDialog = null
        dialog.dismiss()
    }
}
