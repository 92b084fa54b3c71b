/*
 * Handles a dialog click whose target is cast to the type the kind expects. Pairing a kind with a
 * target of the wrong type throws ClassCastException only when the button is clicked.
 */
package app.common

import android.content.Context
import android.content.DialogInterface
import logging.Logger

// kind 0: finish an order without success; otherwise: open support for the given context
class ContextDialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.kind) {
            0 -> {
                val orderHelper = this.target as OrderHelper
                dialog.dismiss()
                // The dialog is dismissed before the order helper is told the order failed.
                orderHelper.finishCallback(false)
            }
            else -> {
                val context = this.target as Context
                // The support event is logged with the context before the dialog closes.
                Logger.instance.log(context, Logger.Event.ContactSupport)
                dialog.dismiss()
            }
        }

    }
}
