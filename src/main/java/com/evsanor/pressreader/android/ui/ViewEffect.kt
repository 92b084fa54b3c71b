package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * What the issue screen's view model asks the screen to do once.
 */
sealed class ViewEffect {

    /** Closes the screen with the result code. */
    data class Close(val code: Int) : ViewEffect()

    /** Starts the download of the selected issue; auto marks a download the screen asked for itself. */
    data class DownloadIssue(val auto: Boolean) : ViewEffect()

    object ShowProgress : ViewEffect()

    object HideProgress : ViewEffect()

    data class IssueSelected(val newspaper: Publication, val date: IssueDateInfo?) : ViewEffect()

    data class NewspaperChanged(val newspaper: Publication) : ViewEffect()

    /** Shows the ways to get the issue; canPurchase offers buying it. */
    data class ShowOrderOptions(val canPurchase: Boolean) : ViewEffect()

    object ShowServiceOffer : ViewEffect()
}
