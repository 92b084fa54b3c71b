/*
 * Declares the effect types under mvi.ViewEffect, each an object or a data class carrying values.
 * The interface is not sealed, so a when over it needs an else branch.
 */
package app.events.ui

import com.evsanor.pressreader.android.core.Service

interface ViewEffect : mvi.ViewEffect {
    data class LoadingEffect(val isLoading: Boolean) : ViewEffect
    object OnReset : ViewEffect
    data class OnDeauthorize(val isDeviceAccount: Boolean, val serviceName: String?) : ViewEffect
    data class OnDetailsOpen(val serviceId: Long) : ViewEffect
    data class OnServiceSelected(val service: Service) : ViewEffect
    object OnBackPressed : ViewEffect
    object OnHomePressed : ViewEffect
    /**
     * A ReloadMenu built without arguments keeps the current selection.
     */
    data class ReloadMenu(val resetSelected: Boolean = false) : ViewEffect
}
