/*
 * Handles the single auto-download button, which bindView offers when the newspaper has no
 * supplements. A click dismisses the dialog and asks the owner to download without supplements.
 * Opening the issue, with the stored flag as the reader-app choice, is passed to downloadIssue as
 * its completion rather than run here.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface
import app.theme.DialogContext
import com.evsanor.pressreader.android.core.Service

class DownloadAutoListener(owner: NewspaperItemHandler, wrappedContext: DialogContext,
                           service: Service?, context: Context, flag: Boolean) : DialogInterface.OnClickListener {
    private val owner: NewspaperItemHandler
    private val context: Context
    private val service: Service?
    private val flag: Boolean
    private val wrappedContext: DialogContext

    init {
        this.owner = owner
        this.wrappedContext = wrappedContext
        this.service = service
        this.context = context
        this.flag = flag
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.downloadIssue(wrappedContext, service, false) { owner.openIssue(context, flag) }
    }
}
