package app.background

import app.account4.ArticleUtils
import app.db.ActionDatabase
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import java.util.concurrent.Callable

/**
 * Keeps an abuse report made while offline: the report (article, comment and the reason picked
 * from ArticleUtils.reportReasons) is stored as an offline action of the service, to be sent to
 * "articlecomments/AbuseReport" once the device is online. Returns the stored action id.
 */
class AbuseReportTask(
    private val articleId: String?,
    private val commentId: String?,
    private val reason: Int,
    private val service: Service?,
) : Callable<Long> {

    override fun call(): Long {
        val payload = JsonObject()
        payload.addProperty("commentId", commentId)
        payload.addProperty("articleId", articleId)
        payload.addProperty("action", ArticleUtils.reportReasons.get(reason))
        payload.addProperty("path", "articlecomments/AbuseReport")
        return ActionDatabase.addAction(service, TYPE, commentId, payload)
    }

    companion object {
        /** Action type of a stored abuse report. */
        const val TYPE = 3
    }
}
