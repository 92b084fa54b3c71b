package share

import app.comments.model.Comment
import app.comments.model.CommentsThread
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Shows a loaded comments thread in the view. Kind 2 also opens the reply form for the comment it
 * was given, once the thread is on screen.
 */
class ThreadCallbacks(
    private val view: CommentsThreadView,
    private val comment: Comment?,
    private val kind: Int
) : Consumer<CommentsThread> {

    override fun accept(thread: CommentsThread) {
        view.commentsThread = thread
        view.onThreadLoaded()
        if (kind == 2) {
            view.commentPoster.post(comment)
        }
    }
}
