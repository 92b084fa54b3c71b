/*
 * Feeds the issues calendar once publications load. A Success wraps each publication in an
 * IssueDateInfo and anchors the calendar on the presenter's current issue date before refreshing.
 * Loading, error and idle states are ignored.
 */
package app.issues

import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.view.CalendarView

internal class CalendarDataUpdater(
    private val calendarView: CalendarView,
    private val presenter: IssuesPresenter
) : (Resource<List<Publication>>) -> Unit {

    override fun invoke(resource: Resource<List<Publication>>) {
        if (resource is Resource.Success) {
            var allMonthDays = resource.data
            val calendarIssuesData = ArrayList<IssueDateInfo>(allMonthDays.size)
            for (data in allMonthDays)
                calendarIssuesData.add(IssueDateInfo(data))
            // Reads presenter.result at call time, so the anchor date follows whatever issue the
            // presenter holds when the list arrives.
            val firstAvailableIssue = presenter.result.issue
            calendarView.setData(
                firstAvailableIssue.date,
                calendarIssuesData,
                "",
                false
            )
            calendarView.refresh()
        }
    }
}
