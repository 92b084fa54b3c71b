package repository

import app.di4.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

/**
 * Hands the comment views the app's one comments repository, so pending comments and counts are
 * shared by every thread and editor; a thread view also gets the app's configuration, whose
 * comment settings its list reads.
 */
class CommentsInjector(val commentsRepository: CommentsRepository) {

    fun inject(view: BaseCommentsThreadView) {
        view.commentsRepository = commentsRepository
        view.accessChecker = AppContainer.current().appConfiguration
    }

    fun inject(view: AddCommentView) {
        view.commentsRepository = commentsRepository
    }
}
