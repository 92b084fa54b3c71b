/*
 * Holds the form for writing or editing one comment: a text field, a row of image previews and an
 * upload progress bar. editComment or startNewComment prepare the form and set the editing flag.
 * attachImage and uploadAttachment run image uploads in the background, and postComment builds a
 * request from the text, the thread and the attachment list. Progress and text state go out as
 * messages through messageHandler, which is shared with the thread view, and every background
 * subscription is kept in disposables.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import app.di4.AppContainer
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.camdennews.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.net.RestRequest
import app.common.NetworkUtils
import common.PostErrorConsumer
import app.analytics2.ErrorConsumer
import feed.SwitchedFunctionMapper
import app.click.ActivityClickListener
import app.click.CommentConsumer
import app.click.DialogClickListener
import io.reactivex.Single
import app.comments.listeners.CommentActionListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import listeners.PostResponseMapper
import app.comments.listeners.ShowImageCommentCallback
import app.comments.listeners.UploadCommentImageTask
import app.comments.model.Comment
import app.comments.model.CommentAttachment
import app.comments.model.CommentsThread
import io.reactivex.disposables.CompositeDisposable
import repository.CommentsRepository
import repository.PostCommentCallable
import repository.PostCommentResultMapper
import app.ui.NoOpClickListener
import java.net.URLEncoder
import java.util.Locale

open class AddCommentView : FrameLayout {

    lateinit var attachmentList: LinearLayout
    lateinit var commentText: TextView
    lateinit var uploadProgress: ProgressBar
    /**
     * The attachments the next post sends: editComment refills it from the edited comment,
     * startNewComment empties it, and postComment reads it to build the fileIds pairs.
     */
    val attachments = ArrayList<CommentAttachment>()
    @JvmField
    var commentsThread: CommentsThread? = null
    /**
     * Receives the post-started code and the text-state codes; while it is null the text watcher
     * stays silent, but postComment requires it to be non-null once a thread is set.
     */
    var messageHandler: Handler? = null

    /** The thread's handler under the name the article popup sets it by. */
    var callbacks: Handler?
        get() = messageHandler
        set(value) {
            messageHandler = value
        }
    /**
     * Either the comment being edited or the comment passed to startNewComment; in both cases its
     * id is sent as parentPostId by postComment.
     */
    var editedComment: Comment? = null
    /**
     * Changed only by editComment and startNewComment, and it selects EditComment rather than
     * PostComment as the endpoint name.
     */
    var isEditing: Boolean = false
        private set
    @JvmField
    val disposables = CompositeDisposable()
    lateinit var commentsRepository: CommentsRepository

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    init {
        AppContainer.current().injector.inject(this)
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.article_comments_add_view, this)
        // Photo button
        val addPhotoButton = findViewById<View>(ViewIds.comment_add_photo)
        // Video button
        val addVideoButton = findViewById<View>(ViewIds.comment_add_video)
        // Container for attachments
        attachmentList = findViewById<View>(ViewIds.attachment_list) as LinearLayout
        // Comment Input
        commentText = findViewById<View>(ViewIds.comment_text) as TextView
        // Progress container
        uploadProgress = findViewById<View>(ViewIds.upload_progress) as ProgressBar
        // Progress values set on this bar are measured against a maximum of 100.
        uploadProgress.max = 100


        commentText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // nothing
            }

            override fun afterTextChanged(s: Editable) {
                // Tells the thread view whether there is text to post
                messageHandler?.sendEmptyMessage(if (s.length > 0) 200002 else 200003)
            }
        })
        addPhotoButton!!.setOnClickListener(ActivityClickListener(this, 4))
        addVideoButton!!.setOnClickListener(DialogClickListener(this, 3))


        val bottomPanel = findViewById<View>(ViewIds.bottom_panel)
        // Setting a listener makes the panel clickable, so touches on it are consumed there
        // instead of passing to views behind it.
        bottomPanel!!.setOnClickListener(NoOpClickListener.instance)
    }

    fun setCommentsThread(commentsThread: CommentsThread?) {
        this.commentsThread = commentsThread
    }

    fun checkInternetConnection(): Boolean {
        // With no connection, a long toast is shown and false is returned; no other work is done.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(context, AppContainer.current().appContext.getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /*
	 *	Create View for Attachment with refrence to source attachment.
	 */
    fun createAttachmentView(attachment: CommentAttachment, parent: ViewGroup): ImageView {
        // The layout is inflated against the list but not attached to it; addAttachmentPreview
        // later adds the preview's parent to the list.
        val view = LayoutInflater.from(attachmentList.context).inflate(R.layout.add_comment_attachment_preview, parent, false)
        val preview = view.findViewById<View>(ViewIds.preview) as ImageView
        preview.setOnClickListener(CommentActionListener(this, view, attachment, 0))
        return preview
    }

    fun postComment() {
        val wm = AppContainer.current().appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before the thread check, so it closes even when no thread is set
        // and nothing is posted.
        wm.hideSoftInputFromWindow(commentText.windowToken, 0)

        val thread = commentsThread ?: return
        // This code is sent only after a thread is known, so the thread view's progress dialog
        // opens only for a real post.
        messageHandler!!.sendEmptyMessage(BaseCommentsThreadView.COMMENT_POST_STARTED)

        val service = thread.service
        val text = commentText.text.toString()
        // When isEditing is true the request goes to articlecomments/EditComment, otherwise to
        // articlecomments/PostComment; the offline path receives the same name.
        val method = if (isEditing) "EditComment" else "PostComment"
        val single: Single<*>
        if (NetworkUtils.isConnected()) {
            // Each attachment adds its own pair: ids a and b give &fileIds=a&fileIds=b, and no
            // attachments give an empty string, so nothing is appended.
            val fileIds = StringBuilder()
            for (attachment in attachments) {
                fileIds.append("&fileIds=")
                fileIds.append(attachment.fileId)
            }
            val parentPostId = editedComment?.id
            val fileIdsQuery = fileIds.toString()
            // Locale.US keeps the formatting independent of the device locale. The title and text
            // are URL-encoded, while the ids go in as they are; for example, issue 12, article 34,
            // title Hello and text Hi there give
            // issueId=12&articleId=34&subject=Hello&text=Hi+there.
            var body = String.format(Locale.US, "issueId=%s&articleId=%s&subject=%s&text=%s", thread.issueId, thread.articleId,
                URLEncoder.encode(thread.title), URLEncoder.encode(text))
            if (parentPostId != null) {
                // This is appended before any fileIds, so with parent 7 and one file x the body
                // above ends in &text=Hi+there&parentPostId=7&fileIds=x.
                body = body + "&parentPostId=" + parentPostId
            }
            val request = RestRequest(service, "articlecomments/" + method)
            request.body = if (!TextUtils.isEmpty(fileIdsQuery)) body + fileIdsQuery else body
            // This content type matches the form-encoded body built above.
            request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            single = request.post().map(PostResponseMapper(service, 4))
        } else {
            // Without a connection the comment is handed to the repository
            single = Single.fromCallable(PostCommentCallable(commentsRepository, isEditing, editedComment, method, thread, text, attachments))
                .flatMap(SwitchedFunctionMapper(PostCommentResultMapper(commentsRepository, isEditing, editedComment, text, attachments, thread), 1) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>)
        }

        // Either path delivers its result on the main thread, to CommentConsumer on success and to
        // PostErrorConsumer on error, both holding this view; the subscription is kept in
        // disposables.
        disposables.add(
            single
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    CommentConsumer(
                        this,
                        1
                    ),
                    PostErrorConsumer(this, 1)
                )
        )
    }

    /* Command to edit the comment */
    fun editComment(comment: Comment) {
        // Switches the form into edit mode and rebuilds both the attachment list and the previews
        // from the comment's own attachments.
        editedComment = comment
        isEditing = true
        attachments.clear()
        val attachments = comment.attachments
        if (attachments != null) {
            this.attachments.addAll(attachments)
        }
        attachmentList.removeAllViews()
        // The preview row is hidden when the comment has no attachments.
        attachmentList.visibility = if (this.attachments.size > 0)
            View.VISIBLE
        else
            View.GONE
        for (attachment in this.attachments) {
            // Produce attachment preview
            val parent = createAttachmentView(attachment, attachmentList)
            addAttachmentPreview(parent)
            // Load attachment thumbnail
            Glide.with(parent.context)
                .load(attachment.url!!.replace("w[0-9]+-h[0-9]+".toRegex(),
                    String.format(
                        "w%s-h%s",
                        *arrayOf(
                            Integer.valueOf(if (attachment.width > CommentAttachment.MAX_SIZE)
                                CommentAttachment.MAX_SIZE
                            else
                                attachment.width), Integer.valueOf(if (attachment.height > CommentAttachment.MAX_SIZE)
                                CommentAttachment.MAX_SIZE
                            else
                                attachment.height))
                    ))
                ).into(parent)
        }
        // Setting the text fires the text watcher, which reports to messageHandler whether there
        // is text to post.
        commentText.text = comment.text
    }

    /* Command to create a new comment */
    fun startNewComment(comment: Comment?) {
        // Leaves edit mode; the given comment, which may be null, is kept as editedComment, so a
        // later post sends its id as parentPostId.
        isEditing = false
        editedComment = comment
        attachments.clear()
        attachmentList.removeAllViews()
        // Clearing the field also fires the watcher, which sends the empty-text code.
        commentText.setText("")
    }

    fun uploadAttachment(uri: Uri) {
        // The bar is shown before the upload starts; the task runs on an io thread, and its result
        // or error is delivered on the main thread.
        uploadProgress.visibility = View.VISIBLE
        disposables.add(Single.fromCallable(UploadCommentImageTask(this, uri))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowImageCommentCallback(this, uri), ErrorConsumer(this, 7)))
    }

    fun addAttachmentPreview(preview: ImageView) {
        // The preview's parent is added rather than the ImageView itself, so the preview must come
        // from createAttachmentView.
        attachmentList.addView(preview.parent as View)
    }

    companion object {

        const val DEFAULT_ID = 0
    }

    /** Attaches the image the reader picked (its uri) to the comment being written. */
    fun attachImage(uri: Uri?) {
        // A null uri starts no upload and leaves the progress bar as it is.
        if (uri != null) {
            uploadAttachment(uri)
        }
    }

    fun getCommentsThread(): CommentsThread? = commentsThread
}
