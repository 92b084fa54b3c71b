package storage

import android.database.Cursor
import app.di4.AppContainer
import model.IssueState

/** The stored playback positions of issues (the newspaper_radio table). */
object RadioStore {
    /** The rows of the issue's position for the service; null when the database can't be read. */
    @JvmStatic
    fun findIssue(serviceId: Long, issue: IssueState): Cursor? {
        val db = AppContainer.current().appEnvironment.writableDatabase ?: return null
        return db.query("newspaper_radio", null, "service_id=? AND issue_id=?", arrayOf(serviceId.toString(), issue.issueId), null, null, null)
    }
}
