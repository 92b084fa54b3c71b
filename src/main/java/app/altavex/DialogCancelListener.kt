/*
 * Handles a dialog button click. Type 0 cancels the dialog and finishes the gifted-issue campaign
 * fragment, and other types pass the click to a lambda target.
 */
package app.altavex

import android.content.DialogInterface

class DialogCancelListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val fragment = this.target as GiftedIssueCampaignFragment
                // Throws if the dialog is null.
                dialog!!.cancel()
                fragment.finish()
            }
            else -> {
                (this.target as (DialogInterface?, Int) -> Unit).invoke( dialog, which )
            }
        }
    }
}
