package hub

import app.publications.hub.PublicationsFeedViewModel
import hotspot.HotspotEvent
import io.reactivex.functions.Consumer

/**
 * In a hotspot the hotspot button shows; a hotspot that needs the location to be confirmed asks
 * for the location permission when it is missing.
 */
class HotspotEventConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<HotspotEvent> {
    override fun accept(event: HotspotEvent) {
        viewModel.footer.value = event.inHotspot
        if (viewModel.needsLocationForHotspot() && !viewModel.hasLocationPermission()) {
            viewModel.locationPermissionRequest.value = true
        }
    }
}
