/*
 * Reports the outcome of a request that sets the price flag. Completion writes the requested value
 * into the state's hasPrice. An error restores the filter's hasPrice to the opposite value,
 * refreshes the issue UI and shows the message.
 */
package com.evsanor.pressreader.android.ui

import downloadmanager.DownloadManager
import lansara.LansaRaState

internal class ErrorFlagCallback(
    private val viewModel: IssuesPresenter,
    private val enabled: Boolean,
) : DownloadManager.DownloadCallback {
    override fun onError(message: String) {
        viewModel.state.filter.hasPrice = !enabled
        viewModel.updateIssueUiState()
        // isPending is copied from the filter so the state matches whatever the filter currently
        // holds.
        viewModel.updateState(
            (viewModel.stateFlow.value as LansaRaState).copy(
                isPending = viewModel.state.filter.isPending,
            )
        )
        viewModel.sendEvent(IssuesEvent.HideLoading)
        viewModel.sendEvent(IssuesEvent.ShowError(message))
    }

    override fun onComplete() {
        viewModel.updateState(
            (viewModel.stateFlow.value as LansaRaState).copy(
                hasPrice = enabled,
            )
        )
        viewModel.sendEvent(IssuesEvent.HideLoading)
    }
}
