/*
 * Records on the details view model whether the hotspot is active, and signals the change through
 * hotspotUpdated.
 */
package app.publications.hub

import android.util.Pair
import app.di4.AppContainer
import app.hotspot.HotspotManager
import network.HotspotStatus

class HotspotStatusObserver(private val hub: PublicationsDetailsViewModel): HotspotManager.HotspotObserver {
    override fun accept(t: Pair<HotspotStatus, Boolean>?) {
        val b = hub
        val pair = t as Pair<*, *>?
        val service = AppContainer.get().serviceManager().getCurrentService()

        // The update proceeds only for an activated current service and an available, enabled
        // status. A null pair with an activated service throws at the !! assertion.
        if (service?.isActivated == true && (pair!!.first as HotspotStatus).isAvailable()) {

            if ((pair.first as HotspotStatus).isEnabled) {
                // The stored flag comes from the controller's current status, not from the pair.
                AppContainer.get().hotspotController().status.also {
                    b.hotspotActive = it.isAvailable() && it.isEnabled
                    b.hotspotUpdated.postValue(true)
                }
            }
        }
    }
}
