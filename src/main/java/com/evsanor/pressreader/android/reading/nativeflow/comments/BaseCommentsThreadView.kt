/*
 * Base view for an article's comment thread, in which a ViewFlipper switches between the thread
 * list and an AddCommentView form. Subclasses supply the layout, the header views and the load
 * hooks. loadThread asks the repository for the thread. A Handler created in init routes incoming
 * message codes through handleMessage2, which turns votes, deletion, sharing, copying, reporting,
 * post start and end, and errors into requests and dialogs. scheduleRefresh opens a progress
 * dialog and dismissProgressDialog closes it, and every subscription, including two event-bus
 * listeners, lives in disposables.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog

import app.collections.CommentsThreadAdapter
import analytics.AnalyticsEvents
import app.di4.AppContainer
import articles.Article
import app.bus.EventBus
import com.evsanor.camdennews.android.R
import com.evsanor.camdennews.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import app.common.NetworkUtils
import app.factory2.AppConfiguration
import app.notifications2.CommentsConsumer
import app.notifications2.ServiceConsumer
import app.dialogs.DialogDismissListener
import app.ixdarix.DispatchingConsumer
import app.events.ServiceChanged
import functions.FunctionWrapper
import io.reactivex.Single
import app.comments.listeners.AbuseReportListener
import app.comments.listeners.CommentDialogListener
import app.comments.listeners.CommentLinkConsumer
import app.comments.listeners.DialogActionListener
import app.comments.listeners.DialogButtonListener
import app.comments.listeners.DismissDialogListener
import app.comments.listeners.ErrorCommentsCallback
import app.comments.listeners.ReloadCommentsCallback
import app.comments.listeners.UpdateCommentCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import app.comments.model.Comment
import app.comments.model.CommentsThread
import io.reactivex.disposables.CompositeDisposable
import repository.CommentsRepository
import repository.VoteCallable
import repository.VoteResultMapper
import app.account3.ViewUpdateConsumer
import utils.ClipboardUtils
import java.util.Locale

abstract class BaseCommentsThreadView : FrameLayout {

    @JvmField
    var commentsThread: CommentsThread? = null
    @JvmField
    var article: Article? = null
    @JvmField
    var articleId: String? = null
    @JvmField
    var adapter: CommentsThreadAdapter? = null
    /**
     * These are not assigned here; subclasses must set addCommentView, titleView and actionButton
     * before updateHeader or the accessors run, or reading them throws.
     */
    lateinit var addCommentView: AddCommentView
    lateinit var titleView: TextView
    lateinit var actionButton: TextView
    lateinit var commentsRepository: CommentsRepository
    @JvmField
    var service: Service? = null
    @JvmField
    var accessChecker: AppConfiguration? = null
    val disposables = CompositeDisposable()

    /** The names the article popup uses for the loads, the comment form and its handler. */
    val subscriptions: CompositeDisposable get() = disposables
    val commentInput: AddCommentView get() = addCommentView
    val inputCallbacks: Handler get() = messageHandler

    lateinit var progressView: View
    lateinit var viewSwitcher: ViewFlipper
    /**
     * It is created in init without an explicit looper, so it dispatches on the thread that
     * constructs the view.
     */
    lateinit var messageHandler: Handler

    @JvmField
    var progressDialog: ProgressDialog? = null

    lateinit var slideRightIn: Animation
    lateinit var slideRightOut: Animation
    lateinit var slideLeftIn: Animation
    lateinit var slideLeftOut: Animation

    /** Layout ID to inflate.  */
    abstract val contentView: Int

    /** Called before the comments thread is requested.  */
    abstract fun onLoadStarted()

    abstract fun onThreadLoaded()

    abstract fun onRefreshRequested()

    abstract fun onCommentInfo(commentInfo: CommentsThreadAdapter.CommentHolder)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    init {
        AppContainer.current().injector.inject(this)

        val inflater = LayoutInflater.from(context)
        // contentView is read during base construction, before the subclass's own properties are
        // initialized, so subclasses must return it from a getter or a constant.
        inflater.inflate(contentView, this)

        progressView = findViewById<View>(ViewIds.progressMessage)!!
        viewSwitcher = findViewById<View>(ViewIds.comments__view_switcher) as ViewFlipper
        messageHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Every message reaches handleMessage2 first; its return value is ignored here,
                // and the default Handler handling follows.
                handleMessage2(msg)
                super.handleMessage(msg)
            }
        }

        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in)
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out)

        // Events of each type are observed on the main thread and passed to a consumer holding
        // this view; both subscriptions are kept in disposables.
        disposables.add(EventBus.instance.listen(AnalyticsEvents::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReloadCommentsCallback(this, 0))
        )
        disposables.add(EventBus.instance.listen(ServiceChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CommentsConsumer(this, 2))
        )
    }

    /**
     * Returns true after showing a discard prompt, with action handed to the Yes button, and does
     * not run action itself. Returns false when the form is not showing or nothing has changed.
     */
    fun confirmDiscardChanges(action: Runnable): Boolean {
        if (viewSwitcher.getCurrentView() is AddCommentView) {
            val addCommentView = viewSwitcher.getCurrentView() as AddCommentView
            val mustDiscard: Boolean = when {
                // While editing, a change means different text, or an attachment set that differs
                // in size or holds an id missing from the original. For example, original ids 1
                // and 2 against form ids 1 and 3 count as changed even though both have two.
                // editedComment must be non-null here.
                addCommentView.isEditing -> {
                    val editedComment = addCommentView.editedComment
                    if (editedComment!!.text != addCommentView.commentText.text.toString()) {
                        true
                    } else if (editedComment == null) {
                        addCommentView.attachments.isNotEmpty()
                    } else {
                        val commentAttachments = editedComment.attachments
                        if (commentAttachments == null) {
                            addCommentView.attachments.isNotEmpty()
                        } else
                            addCommentView.attachments.size != commentAttachments.size
                                    || addCommentView.attachments.any { attach -> commentAttachments.none { it.id == attach.id } }
                    }
                }

                else -> addCommentView.commentText.text.toString().isNotEmpty()
                        || addCommentView.attachments.isNotEmpty()
            }

            if (mustDiscard) {
                val builder = AlertDialog.Builder(this.context,
                            R.style.Theme_Pressreader_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.dialogs_dlg_discard_changes)
                builder.setNegativeButton(R.string.btn_no, DialogDismissListener.commentsDismiss)
                builder.setPositiveButton(R.string.btn_yes, DialogActionListener(action, 0))
                builder.show()

                return true
            }
        }

        return false
    }

    fun loadThread(service: Service?, article: Article?, articleId: String?) {
        this.service = service
        this.article = article
        this.articleId = articleId

        // onLoadStarted runs after the arguments are stored, so it sees the new values. The thread
        // arrives on the main thread at ViewUpdateConsumer, and failures go to ServiceConsumer.
        onLoadStarted()
        disposables.add(commentsRepository.loadCommentsThread(service, article)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ViewUpdateConsumer(
                    this,
                    1
                ), ServiceConsumer(this, 1)
            )
        )
    }

    fun showAddCommentForm() {
        // The animations are set before switching, so this switch uses them. showNext moves to the
        // next child and wraps from the last to the first, so the form has to follow the list in
        // the flipper.
        viewSwitcher.inAnimation = slideLeftIn
        viewSwitcher.outAnimation = slideLeftOut
        viewSwitcher.showNext()
        updateHeader()
    }

    fun showThreadList() {
        viewSwitcher.inAnimation = slideRightIn
        viewSwitcher.outAnimation = slideRightOut
        // Reverses showAddCommentForm, using the right-side slides.
        viewSwitcher.showPrevious()
        updateHeader()
    }

    fun updateHeader() {
        val resources = AppContainer.current().appContext.resources

        // On the form, the post button is enabled only while there is text. On the list, the title
        // shows the thread's count and is left unchanged until a thread is loaded.
        if (isAddCommentShown) {
            titleView.setText(R.string.new_comment)
            actionButton.text = resources.getString(R.string.comment_post).uppercase(Locale.getDefault())
            actionButton.isEnabled = !TextUtils.isEmpty(addCommentView.commentText.text.toString())
        } else {
            val thread = commentsThread
            if (thread != null) {
                titleView.text = resources.getString(R.string.article_comments, thread.count)
            }
            actionButton.text = resources.getString(R.string.new_comment).uppercase(Locale.getDefault())
            actionButton.isEnabled = true
        }
    }

    fun setService(service: Service?) {
        this.service = service
        // commentsThread must already be loaded; the thread's copy of the service is kept in step
        // with this field.
        commentsThread!!.service = service
    }

    fun scheduleRefresh() {
        // The dialog is posted to the handler, so it opens on the handler's next turn. The null
        // check keeps to one dialog at a time, and a call made after dismissProgressDialog opens a
        // new one.
        messageHandler.post {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, null, context.getString(R.string.progress_please_wait), true)
            }
        }
    }

    val isAddCommentShown: Boolean
        get() {
            val currentView = viewSwitcher.getCurrentView()
            return currentView is AddCommentView
        }

    fun dismissProgressDialog() {
        // A second call does nothing, because the field is cleared after the first.
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    /**
     * Shows the direct link of a comment, with a button that copies it.
     */
    fun showLinkDialog(link: String) {
        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setMessage(link)
            .setPositiveButton(android.R.string.copy) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the link is copied.
                ClipboardUtils.copyToClipboard(context, "", link, context.getString(R.string.comment_url_copied_to_clipboard))
            }
            .setNegativeButton(R.string.btn_cancel, DismissDialogListener.instance)
            .show()
    }

    fun getString2(id: Int): String {
        return AppContainer.current().appContext.resources.getString(id)
    }

    /**
     * Codes not matched below, including 200002 and 200003 from AddCommentView's text watcher, end
     * in false; subclasses can override this to handle them.
     */
    open fun handleMessage2(msg: Message): Boolean {
        when (msg.what) {
            100001 -> {
                val vote = msg.obj as CommentsThreadAdapter.CommentHolder
                // The progress dialog is opened before the vote is sent.
                scheduleRefresh()
                val issueId = commentsThread!!.issueId
                // Online, the vote is a GET to articlecomments/VoteForPost with issueId, postId
                // and vote as query parameters; offline, a VoteCallable takes the same data. Both
                // paths end in UpdateCommentCallback with the holder, or in DispatchingConsumer on
                // error, and commentsThread must be loaded.
                val single: Single<*> = if (NetworkUtils.isConnected()) {
                    val request = RestRequest(service, "articlecomments/VoteForPost")
                    request.addQueryParam("issueId", issueId)
                    request.addQueryParam("postId", vote.comment.id)
                    request.addQueryParam("vote", vote.vote.toString())
                    request.get().map(FunctionWrapper(VoteResultMapper(vote), 2))
                } else {
                    // Without a connection the vote is handed to the repository
                    Single.fromCallable(VoteCallable(issueId, vote, service))
                }
                disposables.add(single
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UpdateCommentCallback(this, vote),
                        DispatchingConsumer(
                            this,
                            1
                        )
                    )
                )
                return true
            }

            DELETE_REQUEST -> {
                val commentInfo = msg.obj as CommentsThreadAdapter.CommentHolder
                val builder = AlertDialog.Builder(this.context,
                            R.style.Theme_Pressreader_Info_Dialog_Alert)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                builder.setNegativeButton(R.string.btn_no, DismissDialogListener.instance)
                // Nothing is deleted here; the holder goes to the Yes button's listener.
                builder.setPositiveButton(R.string.btn_yes, CommentDialogListener(this, commentInfo, 0))
                builder.show()
                return true
            }

            FACEBOOK_SHARE_REQUEST -> {
                val comment = msg.obj as Comment
                scheduleRefresh()
                val threadArticleId = commentsThread!!.articleId
                val commentKey = comment.key
                val authorId = comment.authorId
                // Asks sharing/CheckAccessForEmailSharing about the thread's article, using the
                // comment key and author id. The response reaches CommentLinkConsumer with the
                // comment, and errors reach ErrorCommentsCallback; the progress dialog is opened
                // first.
                val request = RestRequest(service, "sharing/CheckAccessForEmailSharing")
                request.addQueryParam("articleId", threadArticleId)
                request.addQueryParam("contentType", "article")
                request.addQueryParam("commentKey", commentKey)
                request.addQueryParam("commentAuthorId", authorId.toString())
                request.addQueryParam("useContentProxy", "true")
                disposables.add(request.get()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommentLinkConsumer(this, comment),
                        ErrorCommentsCallback(this, 0)))
                return true
            }

            COPY_LINK_REQUEST -> {
                val comment = msg.obj as Comment
                val acontext = AppContainer.current().appContext

                // The comment's text is copied using the application context.
                ClipboardUtils.copyToClipboard(acontext, "", comment.text, acontext.getString(R.string.comment_url_copied_to_clipboard))
                return true
            }

            REPORT_REQUEST -> {
                val builder = AlertDialog.Builder(this.context)
                val comment = msg.obj as Comment
                builder.setTitle(R.string.report_reason)
                // The order of the items fixes the index the listener receives when one is chosen,
                // from 0 for spam through 4 for irrelevant.
                val items: Array<CharSequence> = arrayOf(
                    getString2(R.string.report_spam),
                    getString2(R.string.report_unlawful),
                    getString2(R.string.report_harassment),
                    getString2(R.string.report_indecent),
                    getString2(R.string.report_irrelevant)
                )
                builder.setItems(items,
                    AbuseReportListener(this, comment))
                builder.setNegativeButton(R.string.btn_cancel, DialogButtonListener.CANCEL_ACTION)
                builder.create().show()
            }

            COMMENT_POST_ENDED -> {
                // Pairs with COMMENT_POST_STARTED, which AddCommentView sends from postComment.
                dismissProgressDialog()
                return true
            }

            COMMENT_POST_STARTED -> {
                scheduleRefresh()
                return true
            }

            500001 -> {
                // exception
                val throwable = msg.obj as Exception
                // msg.obj must be an Exception; its message becomes the body of the error dialog.
                AppContainer.current().dialogFactory().createErrorDialog(context, context.getString(R.string.error_dialog_title),
                        throwable.message).show()
            }
        }
        return false
    }

    companion object {

        const val DEFAULT_ID = 0
        /**
         * Request codes share the 100000 range with the vote code 100001; the post-state codes sit
         * in the 200000 range, alongside AddCommentView's text-state codes.
         */
        const val DELETE_REQUEST = 100002
        const val FACEBOOK_SHARE_REQUEST = 100005
        const val COPY_LINK_REQUEST = 100008
        const val REPORT_REQUEST = 100009
        const val COMMENT_POST_ENDED = 200005
        const val COMMENT_POST_STARTED = 200004
    }
}
