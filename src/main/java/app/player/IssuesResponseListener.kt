/*
 * Routes the outcome of an issues order: errors are shown through the billing client only when the
 * fragment has a dialog router, and successes open the issues in the fragment's activity.
 */
package app.player

import com.evsanor.pressreader.android.core.GetIssuesResponse
import app.common.OrderHelper
import app.di4.AppContainer

class IssuesResponseListener(
    private val fragment: PlayerFragment,
    private val presenter: AppContainer,
) : OrderHelper.OrderCallback {

    override fun onError(response: GetIssuesResponse) {
        val activity = fragment.dialogRouter ?: return
        presenter.billingClient.showIssuesError(activity, response, false)
    }

    override fun onSuccess(response: GetIssuesResponse) {
        presenter.billingClient.openIssues(fragment.activity, response)
    }
}
