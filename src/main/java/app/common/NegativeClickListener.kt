/*
 * Runs the event's negative-action callback, if any, when the button is clicked.
 */
package app.common

import android.content.DialogInterface

class NegativeClickListener(private val event: ErrorEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        event.negativeAction.callback?.run()
    }
}
