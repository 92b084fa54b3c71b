package app.ui

import android.view.View
import android.widget.TextView
import app.issues.IssueItemViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import io.reactivex.functions.Action

/**
 * Runs once the thumbnail base URL of the order screen is loaded: the ordered issue's thumbnail is
 * bound and its date shown.
 */
class OrderLoadedAction(
    private val viewModel: IssueItemViewModel,
    private val fragment: OemOrderFragment,
    private val rootView: View
) : Action {

    override fun run() {
        val downloadHelper = viewModel.createDownloadHelper(fragment.subscription)
        rootView.findViewById<OrderThumbnailView>(R.id.thumbnailView)?.bind(downloadHelper)
        rootView.findViewById<TextView>(R.id.issue_date)?.text = viewModel.formatIssueDate()
    }
}
