/*
 * Dispatches the link of the pair's Hotspot through the hub view model's events.
 */
package app.publications.hub

import android.util.Pair
import app.hotspot.model.Hotspot

class PairPostRunnable(
    private val viewModel: PublicationsHubViewModel,
    private val pair: Pair<*, *>
) : Runnable {

    override fun run() {
        viewModel.events.dispatch((pair.first as Hotspot).link)
    }
}
