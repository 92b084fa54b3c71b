package app.callbacks

import app.common.BaseDialog

/**
 * Callback of a connection error dialog, told after the dialog was shown so the host can make
 * sure it stays visible.
 */
interface DialogShownHandler : BaseDialog.Callback {
    fun ensureDialogShown()
}
