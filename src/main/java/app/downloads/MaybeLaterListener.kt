/*
 * Handles the "maybe later" button. It dismisses the dialog and opens the issue at once without
 * downloading. The prompt counter is left as it is, so the prompt can appear again.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface

class MaybeLaterListener(owner: NewspaperItemHandler, context: Context, flag: Boolean) :
    DialogInterface.OnClickListener {
    private val context: Context
    private val flag: Boolean
    private val owner: NewspaperItemHandler

    init {
        this.owner = owner
        this.context = context
        this.flag = flag
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.openIssue(context, flag)
    }
}
