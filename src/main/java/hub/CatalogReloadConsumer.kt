package hub

import app.publications.hub.PublicationsFeedViewModel
import events.CatalogReloadEvent
import io.reactivex.functions.Consumer

/** Loads the catalog again when asked to on the event bus. */
class CatalogReloadConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<CatalogReloadEvent> {
    override fun accept(event: CatalogReloadEvent) {
        viewModel.reload()
    }
}
