/*
 * Loads hot spot entities, maps successful results to HotSpot values and stores each emission as
 * the view model's items. It then refetches featured content on every update signal, passing
 * refresh as the callback. Because collect drives the whole chain, the caller stays suspended
 * until the flow ends.
 */
package app.publications.hub

import app.flow.mapSuccess
import app.model.HotSpot
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

class FeaturedHotSpotSectionLoader(private val viewModel: PublicationsHubViewModel) {

    suspend fun addFeaturedByHotSpotSection() {
        viewModel.factory.load()
            .mapSuccess { entity -> HotSpot(entity.id, entity.name, entity.imageUrl, entity.url) }
            .onEach { viewModel.items = it }
            // Every new result restarts observing updates, and every update fetches the featured content again.
            .flatMapLatest {
                viewModel.featured.observeUpdates()
                    .flatMapLatest { viewModel.featured.fetchFeatured { viewModel.refresh() } }
            }
            .collect()
    }
}
