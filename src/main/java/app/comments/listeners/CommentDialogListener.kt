/*
 * Confirms a deletion chosen in a dialog and picks one of two overloads by tag: a comment in a
 * thread view or a file in a storage fragment. Comment deletion uses a form-encoded REST call when
 * connected and a DeleteCommentTask otherwise. Its result goes to RemoveCommentCallback and its
 * errors to SwitchedCommentsCallback.
 */
package app.comments.listeners

import android.content.DialogInterface
import app.collections.CommentsThreadAdapter
import app.collections3.DeleteCommentErrorMapper
import app.collections3.DeleteCommentTask
import app.common.NetworkUtils
import app.storage.StorageFragment
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Locale

class CommentDialogListener(private val owner: Any,
                            private val payload: Any,
                            private val tag: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (tag) {
            // The overload is chosen by the cast types, so the tag and the constructor arguments
            // must agree or the cast throws.
            0 -> executeImplementation(dialog, owner as BaseCommentsThreadView, payload as CommentsThreadAdapter.CommentHolder)
            else -> executeImplementation(dialog, owner as StorageFragment, payload as File)
        }
    }


    private fun executeImplementation(dialog: DialogInterface, owner: BaseCommentsThreadView, holder: CommentsThreadAdapter.CommentHolder) {
        dialog.dismiss()
        owner.scheduleRefresh()
        val thread = owner.commentsThread!!
        val comment = holder.comment
        val request: Single<*>
        if (NetworkUtils.isConnected()) {
            // Locale.US keeps the formatting independent of the device locale. For example, issue
            // a, article b and post c give issueId=a&articleId=b&postId=c.
            val body = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s",
                    thread.issueId, thread.articleId, comment.id)
            val restRequest = RestRequest(owner.service, "articlecomments/DeleteComment")
            restRequest.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            restRequest.body = body
            request = restRequest.execute()
        } else {
            // onErrorReturn turns an error from the task into the value produced by
            // DeleteCommentErrorMapper, so such errors reach RemoveCommentCallback instead of the
            // error callback.
            request = Single.fromCallable(DeleteCommentTask(comment, owner.service, thread.issueId, thread.articleId))
                    .onErrorReturn(DeleteCommentErrorMapper.INSTANCE)
        }
        owner.disposables.add(
                request
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RemoveCommentCallback(owner, holder),
                                SwitchedCommentsCallback(owner, 0)))
    }

    private fun executeImplementation(dialog: DialogInterface,
                                      owner: StorageFragment,
                                      holder: File) {
        // The file is deleted through the view model before the list is refreshed and the dialog
        // is closed.
        owner.getViewModel().deleteFile(holder)
        owner.refreshFiles()
        dialog.dismiss()
    }
}
