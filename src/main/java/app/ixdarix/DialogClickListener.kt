/*
 * Dismisses a dialog and then performs an action chosen by type: 1 finishes the Main activity, 0
 * launches login through the billing client, and any other type runs the optional Runnable.
 */
package app.ixdarix

import android.content.DialogInterface
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.oem.Main

class DialogClickListener(private val type: Int, private val arg: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when(type) {
            1 -> {
                val a = arg as Main
                dialogInterface.dismiss()
                a.finish()
            }
            0 -> {
                val f = arg as RouterFragment
                dialogInterface.dismiss()
                AppContainer.current().billingClient.launchLogin(f, null)
            }
            else -> {
                // A null Runnable only dismisses the dialog.
                val r = arg as Runnable?
                dialogInterface.dismiss()
                r?.run()
            }
        }
    }
}
