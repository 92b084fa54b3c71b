/*
 * A dialog button listener whose action is chosen by kind. For 0, target is cast to a no-argument
 * function and called. For any other value, target is cast to an OrderFragment,
 * DialogButtonClicked goes to its view model, and the dialog is dismissed.
 */
package app.dialogs.input

import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.OrderAction
import com.evsanor.pressreader.android.ui.OrderFragment

class DialogClickListener(
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (this.kind) {
            0 -> {
                // A target that is not a function fails with ClassCastException only when the
                // button is clicked.
                val cb = target as (() -> Unit)
                cb()
            }
            else -> {
                val orderFragment = target as OrderFragment
                orderFragment.viewModel.onAction(OrderAction.DialogButtonClicked)
                dialogInterface.dismiss()
            }
        }
    }
}
