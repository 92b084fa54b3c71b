/*
 * Reports the outcome of a request that sets a flag. Completion writes the requested value into
 * the state's isPending and isActive. An error rolls isPending back and shows the message.
 */
package com.evsanor.pressreader.android.ui

import downloadmanager.DownloadManager
import lansara.LansaRaState

internal class CheckedFlagCallback(
    private val viewModel: IssuesPresenter,
    private val checked: Boolean,
) : DownloadManager.DownloadCallback {
    override fun onComplete() {
        viewModel.sendEvent(IssuesEvent.HideLoading)
        viewModel.updateState(
            (viewModel.stateFlow.value as LansaRaState).copy(
                isPending = checked,
                isActive = checked,
            )
        )
    }

    override fun onError(message: String) {
        // The filter is reverted along with the state because IssuesLoadedHandler later copies the
        // filter's isPending back into the state.
        viewModel.state.filter.isPending = !checked
        viewModel.updateState(
            (viewModel.stateFlow.value as LansaRaState).copy(
                isPending = !checked,
            )
        )
        viewModel.loadIssueStatus()
        viewModel.sendEvent(IssuesEvent.HideLoading)
        viewModel.sendEvent(IssuesEvent.ShowError(message))
    }
}
