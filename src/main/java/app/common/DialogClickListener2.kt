/*
 * Click handler whose effect depends on kind: kind 0 runs the ErrorEvent's positive-action
 * callback when it has one, and any other kind dismisses the dialog unless the BaseReaderActivity
 * is already finishing.
 */
package app.common

import android.content.DialogInterface
import app.click.BaseReaderActivity

internal class DialogClickListener2 /* synthetic */ constructor(
    private val target: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> (target as ErrorEvent).positiveAction.callback?.run()
            else -> {
                val self = target as BaseReaderActivity
                if (!self.isFinishing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
