package app.purchase

import android.content.Intent
import app.base.BaseFragment
import com.evsanor.pressreader.android.core.GetIssuesResponse

/**
 * The purchase screen of one issue; it is opened with the "get_issues_result" answer of the
 * issue in its arguments.
 */
class IssuePurchaseFragment : BaseFragment() {

    /** The issues answer the screen was opened with; null when none was given. */
    val issuesResponse: GetIssuesResponse?
        get() = arguments?.getParcelable("get_issues_result")

    /** Leaves the screen and hands the result to the screen below it. */
    fun closeWithResult(resultCode: Int, data: Intent?) {
        finish(resultCode, data)
    }
}
