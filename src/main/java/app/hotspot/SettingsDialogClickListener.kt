/*
 * Dialog button handler whose behaviour is chosen by the id given at construction: id 0 opens the
 * system app-details settings screen for the target activity's package, and any other id turns
 * crash reporting off and closes the dialog.
 */
package app.hotspot

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.di4.AppContainer
import app.service.StartupActivity

class SettingsDialogClickListener(
    val target: Any,
    val id: Int
) : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (id) {
            0 -> {

                val activity = target as Activity

                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                // The outcome comes back to the activity's onActivityResult under request code
                // 22001.
                activity.startActivityForResult(intent, 22001)
            }
            else -> {
                val activity = target as StartupActivity

                AppContainer.current().crashReporter.setEnabled(false)
                // Dismissing is skipped while the activity is finishing; the crash reporter is
                // disabled either way.
                if (!activity.isFinishing) {
                    dialog!!.dismiss()
                }
            }
        }
    }

}
