package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * What the issue screen tells its view model: the reader's choices and the screen's lifecycle.
 */
sealed interface ViewEvent : mvi.ViewEvent {

    object ToggleFavorite : ViewEvent

    /**
     * Closes the screen with the result code.
     */
    data class Close(val code: Int) : ViewEvent

    object SelectPreviousIssue : ViewEvent

    object SelectNextIssue : ViewEvent

    /**
     * initialLoad marks the selection made while the screen opens.
     */
    data class SelectIssue(val issueDate: IssueDateInfo, val initialLoad: Boolean) : ViewEvent

    data class SetIncludeSupplements(val enabled: Boolean) : ViewEvent

    data class SetAutoDownload(val enabled: Boolean) : ViewEvent

    /**
     * A null isDownloading keeps the loading state and only refreshes the screen.
     */
    data class DownloadStateChanged(val isDownloading: Boolean?) : ViewEvent

    data class LoadMasthead(val height: Int, val isTextOnly: Boolean, val useWhiteImage: Boolean) : ViewEvent

    data class SelectNewspaper(val newspaper: Publication) : ViewEvent

    data class SelectService(val service: Service) : ViewEvent

    object Refresh : ViewEvent

    object IssueStatusChanged : ViewEvent

    object Resume : ViewEvent

    /**
     * Hands a value on to the newspaper adapter.
     */
    data class AdapterUpdate(val value: Any?) : ViewEvent

    object LoadNewspapers : ViewEvent

    /**
     * source names where the order was asked for, for the purchase screens.
     */
    data class OrderIssue(val source: String) : ViewEvent

    object ConfirmOrder : ViewEvent
}
