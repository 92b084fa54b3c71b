/*
 * Cancel handler for two dialogs, picked by kind: kind 0 runs the ErrorEvent's negative-action
 * callback if it has one, and any other kind clears the OrderFragment's dialog and calls finish(0,
 * null).
 */
package app.common

import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.OrderFragment

internal class DialogCancelListener /* synthetic */ constructor(
    private val target: Any,
    private val kind: Int,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            0 -> (target as ErrorEvent).negativeAction.callback?.run()
            else -> {
                val self = target as OrderFragment
                self.dialog = null
                self.finish(0, null)
            }
        }
    }
}
