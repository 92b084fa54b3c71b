/*
 * Stores the subscription flag on the view model, refreshes its issue UI state, then runs the
 * optional completion callback.
 */
package app.lansara

import com.evsanor.pressreader.android.ui.IssueViewModel

class OnToggleCallback(val viewModel: IssueViewModel, val onComplete: Runnable?) : (Boolean) -> Unit {
    override fun invoke(isSubscribed: Boolean) {
        viewModel.subscriptionStatus = isSubscribed
        viewModel.updateIssueUiState()
        onComplete?.run()
    }
}
