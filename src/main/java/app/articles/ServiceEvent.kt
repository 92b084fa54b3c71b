/*
 * View event carrying the new Service when the service changes.
 */
package app.articles

import com.evsanor.pressreader.android.core.Service
import mvi.ViewEvent

interface ServiceEvent : ViewEvent {
    data class OnServiceChanged(val service: Service) : ServiceEvent
}
