/*
 * Handles a dialog click by casting both constructor values to the types the kind expects. Kind 0
 * restarts an order at most once per shared flag. The other kind hands an auto-delivery item to a
 * connection check.
 */
package app.common

import android.content.DialogInterface
import app.ixnotor.IxnoTorFragment
import app.ixnotor.ConfirmationCallback
import app.preferences.model.PreferenceItem

// kind 0: restart an order once; otherwise: check the connection before acting on an auto-delivery item
class DialogClickListener(val first: Any, val second: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                val orderHelper = this.first as OrderHelper
                val flag = this.second as ValueHolder<Boolean>
                // The flag is set before the finishing check, so a click while the activity is
                // finishing uses up the one-shot flag without restarting the order.
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    if (!orderHelper.activity.isFinishing) {
                        dialog.dismiss()
                        // isOrdering is cleared before startOrder is called.
                        orderHelper.isOrdering = false
                        orderHelper.startOrder()
                    }
                }
            }
            else -> {
                val fragment = this.first as IxnoTorFragment
                val item = this.second as PreferenceItem
                // This branch leaves the dialog open. The listener is set before
                // handleConnectionState so it is in place when the connection state is handled.
                val connectionDialog = ConnectionErrorDialog(fragment.activity)
                connectionDialog.connectedListener = ConfirmationCallback(fragment, item)
                connectionDialog.handleConnectionState()
            }
        }

    }
}
