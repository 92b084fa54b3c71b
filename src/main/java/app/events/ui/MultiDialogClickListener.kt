/*
 * Handles a dialog button click by running one of four actions chosen by the type value, each
 * casting the payload to what it needs. The button index is ignored, and a payload of the wrong
 * class fails with a ClassCastException at click time.
 */
package app.events.ui

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

/**
 * The payload must match the type: 0 a ViewEventFragment, 1 a no-argument function, 2 a Main, any other value
 * a Runnable or null.
 */
internal class MultiDialogClickListener(
    private val payload: Any?,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            // OnDismiss is sent even when the fragment is finishing; only the dismiss call is
            // skipped.
            0 -> {
                val analyticsContext = payload as ViewEventFragment
                analyticsContext.sendEvent(ViewEvent.OnDismiss)
                if (!analyticsContext.isFinishing) {
                    dialog.dismiss()
                }
            }
            // The callback runs before the dialog closes, so it still sees the dialog open.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val doOnMessageClose = payload as () -> Unit
                doOnMessageClose()
                dialog.dismiss()
            }
            // The dialog closes before the authorization dialog is shown, so the two never
            // overlap.
            2 -> {
                val mainActivity = payload as Main
                dialog.dismiss()
                mainActivity.showAuthorizationDialog()
            }
            else -> {
                // A null payload only closes the dialog.
                val runnable = payload as Runnable?
                dialog.dismiss()
                runnable?.run()
            }
        }
    }
}
