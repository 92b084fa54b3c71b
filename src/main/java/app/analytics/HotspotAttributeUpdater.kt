/*
 * Copies each observed hotspot status onto the current braze user as HotspotID and
 * HotspotCategory; the pair's Boolean is not read, and nothing is written while no user exists.
 */
package app.analytics

import android.util.Pair
import app.hotspot.HotspotManager
import app.mirovik.HotspotStatus

class HotspotAttributeUpdater(private val parent: ClientAnalyticsSetup) : HotspotManager.HotspotObserver {

    override fun accept(hotspotStatus: Pair<HotspotStatus, Boolean>) {
        val status: HotspotStatus = hotspotStatus.first
        val brazeUser = parent.braze.currentUser
        if (brazeUser != null) {
            var id = status.id
            var category = status.industry
            // Null or empty values become "0", so both attributes are always set.
            if (id.isNullOrEmpty()) {
                id = "0"
            }
            if (category.isNullOrEmpty()) {
                category = "0"
            }
            brazeUser.setCustomUserAttribute("HotspotID", id)
            brazeUser.setCustomUserAttribute("HotspotCategory", category)
        }
    }
}
