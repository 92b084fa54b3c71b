/*
 * Re-runs a failed download from the network error dialog. A click dismisses it and calls
 * downloadIssue again with the same context, service, supplements choice (held in flag) and
 * completion. A further failure therefore brings up a new error dialog with another retry.
 */
package app.downloads

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service

class RetryDownloadListener(
    owner: NewspaperItemHandler,
    context: Context,
    service: Service?,
    flag: Boolean,
    completion: () -> Unit
) : DialogInterface.OnClickListener {
    private val context: Context
    private val flag: Boolean
    private val owner: NewspaperItemHandler
    private val service: Service?
    private val completion: () -> Unit

    init {
        this.owner = owner
        this.context = context
        this.service = service
        this.flag = flag
        this.completion = completion
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.downloadIssue(context, service, flag, completion)
    }
}
