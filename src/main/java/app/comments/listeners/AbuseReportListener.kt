/*
 * Reports a comment as abusive once the user picks a reason in a dialog. When connected it posts a
 * JSON body through a REST request; otherwise it runs an AbuseReportTask with the raw item index.
 * Either path becomes a Completable whose success is ignored and whose errors go to
 * MultiModeCallback.
 */
package app.comments.listeners

import android.content.DialogInterface
import app.account4.ArticleUtils
import app.background.AbuseReportTask
import app.comments.model.Comment
import app.common.NetworkUtils
import feed.MultiModeCallback
import json.JsonUtils
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

class AbuseReportListener(private val view: BaseCommentsThreadView,
                          private val comment: Comment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val commentId = comment.id
        // This throws if the view has no comments thread yet, and both branches need the thread's
        // article id.
        val articleId = view.commentsThread!!.articleId
        val request: Completable = if (NetworkUtils.isConnected()) {
            val restRequest = RestRequest(view.service, "articlecomments/AbuseReport")
            val body = JsonUtils.JsonObjectBuilder()
            body.json.addProperty("commentId", commentId)
            body.json.addProperty("articleId", articleId)
            // The selected dialog item picks the reported action
            body.json.addProperty("action", ArticleUtils.reportReasons.get(which))
            restRequest.setBodyJson(body.json)
            // fromSingle drops the response value, so only completion or failure reaches the
            // subscriber.
            Completable.fromSingle(restRequest.execute())
        } else {
            Completable.fromSingle(Single.fromCallable(AbuseReportTask(articleId, commentId, which, view.service)))
        }
        // The disposable is kept in view.disposables. Results are observed on the main thread,
        // where the empty Action ignores success and MultiModeCallback, built with argument 1,
        // receives any error.
        view.disposables.add(request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {}, MultiModeCallback(view, 1)))
    }
}
