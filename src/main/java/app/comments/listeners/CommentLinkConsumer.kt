/*
 * When a JSON result arrives, closes the progress dialog, fetches a direct link for the comment's
 * article and shows it in a link dialog on the main thread; lookup errors are only logged.
 */
package app.comments.listeners

import app.account4.ArticleUtils
import app.pageslider.ErrorLogger
import app.comments.model.Comment
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class CommentLinkConsumer(private val view: BaseCommentsThreadView,
                          private val comment: Comment) : Consumer<JsonElement> {
    override fun accept(jsonElement: JsonElement?) {
        view.dismissProgressDialog()
        // This needs a non-null comments thread, and both the thread's article id and the
        // comment's full article id are passed to getDirectLink.
        view.disposables.add(ArticleUtils
                .getDirectLink(view.service, view.commentsThread!!.articleId
                        , comment.articleFullId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { link: String -> view.showLinkDialog(link) },
                        ErrorLogger.LOG_ONLY))
    }
}
