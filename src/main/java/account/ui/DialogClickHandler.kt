package account.ui

import android.view.View
import app.ui.overlay.BookPurchasePopup

/**
 * Kind 1: the OK button of the book purchase popup confirms the purchase and closes the popup.
 */
class DialogClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as BookPurchasePopup).run {
                listener?.onConfirm()
                dismiss()
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
