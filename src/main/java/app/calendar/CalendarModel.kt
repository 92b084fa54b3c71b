package app.calendar

import app.common.Resource
import app.publications.LatestIssuesRepository
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.Date

/**
 * What a calendar of issues shows: the publication (its cid as [name]) of the service, the picked
 * date, and where the dates that have an issue come from.
 */
class CalendarModel(
    val name: String,
    val service: Service?,
    var date: Date,
    val latestIssues: LatestIssuesRepository,
    val repository: IssueDates
) {

    /**
     * The dates that have an issue of the publication, loaded on the scheduler.
     */
    interface IssueDates {
        fun loadData(scheduler: Scheduler): Observable<Resource<List<Date>>>
    }
}
