/*
 * Handles a dialog button press by kind. Kind 0 cancels a LibraryItem's running download, kind 1
 * cancels the dialog and then a DeviceAuthorizer request, and any other kind dismisses the dialog
 * and runs a stored no-argument function.
 */
package app.click

import app.account3.DeviceAuthorizer
import android.content.DialogInterface
import app.common.NetworkUtils
import java.util.Objects
import app.library.LibraryItem

class ConfirmDialogListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val v = target as LibraryItem?
                if (!v!!.isSuspended && NetworkUtils.shouldBlockDownloads()) {
                    if (v.isDownloading) {
                        v.cancelDownloadTask()
                    }
                }
            }
            1 -> {
                val v = target as DeviceAuthorizer?
                Objects.requireNonNull(v)
                dialog!!.cancel()

                v!!.cancelRequest()
            }
            else -> {
               // This cast has no '?', so any kind other than 0 or 1 needs a non-null function
               // target.
               val v = target as Function0<*>

               dialog!!.dismiss();
               v.invoke()
            }
        }
    }
}
