/*
 * Keeps three untyped references and an integer tag, and on click casts them in constructor order
 * to the types that the tag expects.
 */
package app.comments.listeners

import android.view.View
import app.comments.model.CommentAttachment
import app.comments.model.PageSet
import app.comments.model.PageSetReference
import app.pagesets.PageSetView
import app.pagesets.listeners.PageSetListener
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView

// Shared click handler: tag 0 removes an attachment from the comment form, any other tag opens a page set.
class CommentActionListener(private val first: Any,
                            private val second: Any,
                            private val third: Any,
                            private val tag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (tag) {
            0 -> {
                // If the constructor arguments are in a different order from the one this tag
                // expects, these casts throw ClassCastException.
                val view = first as AddCommentView
                val sourceView = second as View
                val attachment = third as CommentAttachment
                // Both the row view and its attachment entry are removed, so the form's views and
                // its list of attachments stay in step.
                view.attachmentList.removeView(sourceView)
                view.attachments.remove(attachment)
            }
            else -> {
                val listener = first as PageSetListener
                val pageSet = second as PageSet
                val pageSetView = third as PageSetView
                // The reference pairs the page set with the view's current selection, and the
                // view's source is passed alongside it.
                listener.onPageSetSelected(PageSetReference(pageSet, pageSetView.selection), pageSetView.source)
            }
        }
    }

}
