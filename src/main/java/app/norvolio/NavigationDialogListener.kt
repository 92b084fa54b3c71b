/*
 * Dialog button handler that dismisses the dialog, passes the activity to the app's navigation
 * controller, and only then clears activeDialog.
 */
package app.norvolio

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main
import app.di4.AppContainer

class NavigationDialogListener(val activity: Main) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppContainer.current.navigationController.navigate(activity)
        activity.activeDialog = null
    }
}
