package app.settings

import app.hotspot.HotspotManager
import app.mirovik.HotspotStatus

/**
 * The HotSpot settings of the publications hub: whether the HotSpot feature is on, and the current
 * HotSpot, from the app's HotSpot manager.
 */
class HotspotController(val hotspotManager: HotspotManager) {

    val isEnabled: Boolean get() = !hotspotManager.isFeatureDisabled()

    val currentStatus: HotspotStatus get() = hotspotManager.currentStatus
}
