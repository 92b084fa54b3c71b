package app.background

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

/**
 * The device authorization dialog of the start screen was dismissed: it is forgotten, so the next
 * request for authorization builds a new one.
 */
class AuthorizationDismissHandler(private val activity: Main) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.authorizationDialog = null
    }
}
