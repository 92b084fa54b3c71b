/*
 * Observes hotspot taps. It posts a HotspotClicked event at once, then queues dispatch of the
 * hotspot's link on the handler from HandlerProvider.
 */
package app.publications.hub

import android.util.Pair
import app.hotspot.HotspotManager
import app.hotspot.model.Hotspot
import app.util.HandlerProvider

class PairConsumer(
    private val viewModel: PublicationsHubViewModel,
) : HotspotManager.HotspotObserver {
    override fun accept(pair: Any) {
        // The argument must be an android.util.Pair whose first element is a Hotspot, or the casts
        // throw.
        pair as Pair<*, *>
        val hotspot = pair.first as Hotspot
        viewModel.postEvent(PublicationsHubViewModel.Event.HotspotClicked(hotspot))
        HandlerProvider.getHandler()
            .post(PairPostRunnable(viewModel, pair))
    }
}
