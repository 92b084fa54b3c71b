/*
 * Handles the negative "main title and supplements" button, which bindView offers when the
 * newspaper has supplements. A click dismisses the dialog and downloads with downloadSupplements
 * set to true. Opening the issue, with the stored flag as the reader-app choice, is deferred to
 * downloadIssue's completion, so it does not run here.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface
import app.theme.DialogContext
import com.evsanor.pressreader.android.core.Service

class DownloadWithSupplementsListener(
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
        owner.downloadIssue(
            wrappedContext, service, true
        ) { owner.openIssue(context, flag) }
    }
}
