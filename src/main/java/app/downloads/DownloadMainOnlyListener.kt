/*
 * Handles the positive "main title only" button, which bindView offers when the newspaper has
 * supplements. A click dismisses the dialog and downloads with downloadSupplements set to false.
 * Opening the issue, using the stored flag as the reader-app choice, is handed to downloadIssue as
 * its completion.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface
import app.theme.DialogContext
import com.evsanor.pressreader.android.core.Service

class DownloadMainOnlyListener(
    owner: NewspaperItemHandler,
    wrappedContext: DialogContext,
    service: Service?,
    context: Context,
    flag: Boolean
) : DialogInterface.OnClickListener {
    private val context: Context
    private val flag: Boolean
    private val owner: NewspaperItemHandler
    private val service: Service?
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
