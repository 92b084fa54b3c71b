/*
 * Passes each hotspot status and flag the manager reports to the floating button, posted so the
 * update runs on the UI thread.
 */
package hotspotui

import app.hotspot.HotspotManager
import app.mirovik.HotspotStatus
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton

/**
 * Shows each new hotspot status on the hotspot button.
 */
class HotSpotStateObserver(private val button: HotSpotFloatingButton) : HotspotManager.HotspotObserver {
    override fun accept(status: android.util.Pair<HotspotStatus, Boolean>) {
        button.post { button.applyHotSpotState(android.util.Pair(status.first, status.second)) }
    }
}
