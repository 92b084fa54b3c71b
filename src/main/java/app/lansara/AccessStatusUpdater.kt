/*
 * Callback that copies a subscription result and access status onto the issue view model,
 * returning the status.
 */
package app.lansara

import com.evsanor.pressreader.android.ui.IssueViewModel
import di.AccessStatus

class AccessStatusUpdater(val viewModel: IssueViewModel) : (AccessStatus, List<*>) -> Any? {
    override fun invoke(accessStatus: AccessStatus, subscriptionList: List<*>): Any? {
        // Confirmed when any subscription came back, or when the profile's subscription is both
        // renewing and premium.
        viewModel.purchaseConfirmed = subscriptionList.isNotEmpty()
                || viewModel.state.profile.subscription.let { it.isRenewing && it.isPremiumType }
        viewModel.purchaseInfo = accessStatus
        return accessStatus.status
    }
}
