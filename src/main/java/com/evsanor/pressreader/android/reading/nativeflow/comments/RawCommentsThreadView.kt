package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.comments.model.Comment

/**
 * The comments of an article shown inside the article flow: the comment editor is opened by the
 * launcher (the article screen), which slides its own editor over the flow.
 */
abstract class RawCommentsThreadView(context: Context, attributeSet: AttributeSet?) :
    BaseCommentsThreadView(context, attributeSet) {

    /** Opens the comment editor, for a new comment (action 100003) or to edit one (action 100004). */
    fun interface CommentEditListener {
        fun openCommentEditor(comment: Comment?, action: Int)
    }

    @JvmField
    var launcher: CommentEditListener? = null

    /** Id of the article's comments thread; empty until the article has one. */
    @JvmField
    var threadId: String? = null

    /** The action waiting for the reader to confirm that unsaved changes may be dropped. */
    @JvmField
    var pendingAction: Runnable = Runnable { showThreadList() }

    @JvmField
    var commentsContainer: ViewGroup? = null
}
