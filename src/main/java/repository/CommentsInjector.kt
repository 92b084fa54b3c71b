package repository

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

/**
 * Hands the comment views the app's one comments repository, so pending comments and counts are
 * shared by every thread and editor.
 */
class CommentsInjector(val commentsRepository: CommentsRepository) {

    fun inject(view: BaseCommentsThreadView) {
        view.commentsRepository = commentsRepository
    }

    fun inject(view: AddCommentView) {
        view.commentsRepository = commentsRepository
    }
}
