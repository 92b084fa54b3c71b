package app.events.ui

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

/**
 * "Retry" of a dialog of the launcher activity; [kind] 2 is the first-launch no-internet dialog,
 * which runs the start-up again from the device's authorization (offline still, the dialog comes
 * back). Other kinds only close the dialog.
 */
class RetryClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 2) {
            val activity = target as Main
            activity.noInternetDialog = null
            activity.initAuthorization()
        }
    }
}
