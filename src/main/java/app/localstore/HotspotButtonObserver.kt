package app.localstore

import android.view.View

/**
 * Shows the hotspot button while the device is in a hotspot.
 */
class HotspotButtonObserver(private val fragment: PublicationsHubFragment) : (Any?) -> Unit {
    override fun invoke(inHotspot: Any?) {
        fragment.hotSpotButton?.visibility = if (inHotspot == true) View.VISIBLE else View.GONE
    }
}
