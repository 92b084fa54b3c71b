/*
 * Sealed set of view events, such as OnRetry, OnDismiss and OnConfirm sent by the dialog
 * listeners. A when over it can be exhaustive.
 */
package app.events.ui

import android.content.Intent
import com.evsanor.pressreader.android.core.Service

sealed interface ViewEvent : mvi.ViewEvent {
    object OnClose : ViewEvent
    object OnRefresh : ViewEvent
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ViewEvent
    /**
     * The service may be null.
     */
    data class OnServiceSelected(val service: Service?) : ViewEvent
    object OnRetry : ViewEvent
    object OnSearch : ViewEvent
    object OnDismiss : ViewEvent
    object OnConfirm : ViewEvent
}
