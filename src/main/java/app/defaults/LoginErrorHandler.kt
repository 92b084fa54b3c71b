package app.defaults

import android.app.AlertDialog
import wx.a_2

class LoginErrorHandler(val alertDialog: AlertDialog) : (Throwable) -> Unit {

    /**
     * Logs the error, then closes the progress dialog; the fragment stays open.
     */
    override fun invoke(ex: Throwable) {
        a_2.a.d(ex)
        alertDialog.dismiss()
    }
}
