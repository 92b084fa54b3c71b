package app.calendar

import app.common.Resource
import app.publications.LatestIssuesRepository
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * The dates of a publication's issues ([key]: the service and the publication's cid), as the
 * repository loads its issues; Idle until a load is asked for.
 */
class LatestIssueDates(
    private val issues: LatestIssuesRepository,
    private val key: Pair<Service, String>
) : CalendarModel.IssueDates {

    override fun loadData(scheduler: Scheduler): Observable<Resource<List<Date>>> =
        issues.getIssueSubject(key)
            .map { resource -> resource.convert(resource.data?.mapNotNull { it.issueDate }) }
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
}
