/*
 * Turns each emission of the publication list into presenter state. Loading emissions are ignored.
 * A non-empty success builds one IssueDateInfo per publication, picks a default issue date, syncs
 * the three flags from the filter and refreshes the cards. An empty or null error reports a failed
 * load.
 */
package com.evsanor.pressreader.android.ui

import app.common.Resource
import lansara.LansaRaState
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import utils.CollectionUtils

internal class IssuesLoadedHandler(
    private val viewModel: IssuesPresenter,
) : Function1<Resource<List<Publication>?>, Unit> {
    override fun invoke(items: Resource<List<Publication>?>) {
        if (items is Resource.Loading) return
        viewModel.sendEvent(IssuesEvent.HideLoading)
        val data = items.data
        // A non-empty Error and an empty Success both stop here, after HideLoading has already
        // been sent.
        if (!data.isNullOrEmpty()) {
            if (items is Resource.Success) {
                val cardInfos = arrayListOf<IssueDateInfo>().apply {
                    data.forEach { add(IssueDateInfo(it)) }
                }

                // Only when no date is chosen yet does the first card become the selection; with
                // three publications, the first in list order wins.
                if (viewModel.state.filter.issueDate == null) {
                    if (cardInfos.isNotEmpty()) {
                        viewModel.setSelectedDate(cardInfos[0])
                    }
                }

                viewModel.updateState(
                    (viewModel.stateFlow.value as LansaRaState).copy(
                        isActive = viewModel.state.filter.isActive,
                        isPending = viewModel.state.filter.isPending,
                        hasPrice = viewModel.state.filter.hasPrice,
                    )
                )
                viewModel.state.sections = cardInfos
                // If the date is still unset after setSelectedDate, the first card is stored in
                // the filter directly.
                if (viewModel.state.filter.issueDate == null) {
                    viewModel.state.filter.issueDate = CollectionUtils.first(cardInfos)
                }
                viewModel.refreshIssueCards(false)
                viewModel.hideLoading()
            }
        } else if (items is Resource.Error) {
            viewModel.hideLoading()
            viewModel.sendEvent(IssuesEvent.LoadFailed)
        }
    }
}
