package hub

import app.publications.hub.PublicationsFeedViewModel
import actions.HubSection
import app.events.CatalogLoadedEvent
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Builds the sections of a loaded catalog; a catalog of another service than the current one
 * leaves the sections as they are.
 */
class CatalogChangedMapper(private val viewModel: PublicationsFeedViewModel) :
    Function<CatalogLoadedEvent, SingleSource<List<HubSection>>> {
    override fun apply(event: CatalogLoadedEvent): SingleSource<List<HubSection>> {
        if (!viewModel.isCurrentService(event.catalog.service)) return Single.just(viewModel.sectionsFlow.value)
        return Single.fromCallable { viewModel.buildSections(event.catalog.items) }
            .doOnSuccess { viewModel.loadFinished() }
    }
}
