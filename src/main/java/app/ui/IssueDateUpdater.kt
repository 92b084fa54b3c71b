/*
 * Runs with new issue date info. It refreshes the order fragment's calendar, rebinds the thumbnail
 * to a new download helper for the fragment's subscription, and shows the formatted issue date.
 * Each view is looked up on the fragment's current view, so a step is skipped when the view is
 * gone or lacks that id.
 */
package app.ui

import android.widget.TextView
import app.issues.IssueItemViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.view.CalendarView

class IssueDateUpdater(private val fragment: OemOrderFragment, private val helper: IssueItemViewModel) : (IssueDateInfo) -> Unit
{
    override fun invoke(issueDateInfo: IssueDateInfo)
    {
        fragment.view?.findViewById<CalendarView>(R.id.calendar_view)?.let {
            it.refresh()
        }

        val downloadHelper = helper.createDownloadHelper(fragment.subscription)
        fragment.view?.findViewById<OrderThumbnailView>(R.id.thumbnailView)?.let {
            it.bind(downloadHelper)
        }
        fragment.view?.findViewById<TextView>(R.id.issue_date)?.let {
            it.text = helper.formatIssueDate()
        }
    }
}
