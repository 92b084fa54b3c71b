package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.CommentsThreadAdapter
import app.comments.model.Comment
import articles.Article
import com.evsanor.camdennews.android.R

/**
 * The comments of an article in a dialog: the list of comments with the thread's header, and the
 * form to write a comment. The host learns through the Listener when the dialog should close or
 * the reader must sign in.
 */
class CommentsThreadView(context: Context, attributeSet: AttributeSet?) : BaseCommentsThreadView(context, attributeSet) {

    interface Listener {
        fun dismiss()
        fun onSignInRequested()
        fun onArticleSelected(selected: Article)
    }

    /** Opens the form for a reply to a comment once the thread is shown. */
    inner class CommentPoster {
        fun post(comment: Comment?) {
            if (comment != null && !isAddCommentShown) {
                addCommentView.startNewComment(comment)
                showAddCommentForm()
            }
        }
    }

    var listener: Listener? = null
    @JvmField
    val recyclerView: RecyclerView = findViewById(R.id.comments_list)!!
    private val emptyView: TextView? = findViewById(R.id.comments_empty)
    @JvmField
    val commentPoster = CommentPoster()

    /** The action waiting for the reader to confirm that unsaved changes may be dropped. */
    @JvmField
    var pendingAction: Runnable = Runnable { showThreadList() }

    /** The comment the list scrolls to once the thread is loaded; null for the top of the list. */
    var focusedCommentId: String? = null

    override val contentView: Int
        get() = R.layout.article_comments_thread

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addCommentView = findViewById(R.id.add_comment_view)!!
        addCommentView.messageHandler = messageHandler
        titleView = findViewById(R.id.toolbar_title)!!
        actionButton = findViewById(R.id.add_comment)!!
        actionButton.setOnClickListener {
            if (isAddCommentShown) {
                addCommentView.postComment()
            } else if (service?.isAuthorized() != true) {
                listener?.onSignInRequested()
            } else {
                addCommentView.startNewComment(null)
                showAddCommentForm()
            }
        }
    }

    @JvmName("listenTo")
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun isShowingComments(): Boolean = !isAddCommentShown

    fun showComments() {
        if (isAddCommentShown) {
            showThreadList()
        }
    }

    override fun onLoadStarted() {
        progressView.visibility = View.VISIBLE
    }

    override fun onThreadLoaded() {
        progressView.visibility = View.GONE
        // A thread handed in by the article popup (ThreadCallbacks) comes without its list's
        // adapter, and its comment form without the thread.
        val thread = commentsThread
        if (thread != null && adapter?.thread !== thread) {
            adapter = CommentsThreadAdapter(thread, messageHandler, service, accessChecker?.settings?.commentSettings)
            addCommentView.setCommentsThread(thread)
        }
        bindCommentViews()
        updateEmptyState()
        updateHeader()
        val focused = commentsThread?.commentsById?.get(focusedCommentId)
        if (focused != null) {
            recyclerView.scrollToPosition(commentsThread!!.comments.indexOf(focused))
        }
    }

    /**
     * The comment form's messages: its text changed (the post button follows it), or its comment
     * was posted, after which the list shows the thread read again.
     */
    override fun handleMessage2(msg: Message): Boolean {
        when (msg.what) {
            TEXT_ENTERED, TEXT_CLEARED -> updateHeader()
            COMMENT_POSTED -> {
                dismissProgressDialog()
                showThreadList()
                loadThread(service, article, articleId)
            }
            else -> return super.handleMessage2(msg)
        }
        return true
    }

    override fun onRefreshRequested() {
        addCommentView.setCommentsThread(commentsThread)
        onThreadLoaded()
    }

    override fun onCommentInfo(commentInfo: CommentsThreadAdapter.CommentHolder) {
        val thread = commentsThread ?: return
        val position = thread.comments.indexOf(commentInfo.comment)
        if (position >= 0) {
            recyclerView.adapter?.notifyItemChanged(position + HEADER_POSITION)
        } else {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /** Shows the loaded thread's comments in the list. */
    fun bindCommentViews() {
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        val empty = (commentsThread?.getCommentsCount() ?: 0) == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    companion object {
        /** Position of the thread's header (its counts) in the list. */
        const val HEADER_POSITION = 0

        /** Sent by the comment form once its comment is posted, and as its text is typed or cleared. */
        const val COMMENT_POSTED = 200001
        const val TEXT_ENTERED = 200002
        const val TEXT_CLEARED = 200003
    }
}
