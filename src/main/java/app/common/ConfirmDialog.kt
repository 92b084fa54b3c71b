package app.common

import android.content.Context

/**
 * A yes/no confirmation; its DismissListener learns which button closed it.
 */
abstract class ConfirmDialog(context: Context) : BaseDialog(context) {

    interface DismissListener {
        /** isPositive is true when the user confirmed. */
        fun onDismissed(isPositive: Boolean)
    }

    /** Told which of the two buttons closed the dialog. */
    interface Listener {
        fun onAccept()

        fun onCancel()
    }
}
