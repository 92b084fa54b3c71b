package hub

import app.publications.hub.PublicationsFeedViewModel
import actions.HubSection
import io.reactivex.functions.Consumer

/** Shows the sections built from a changed catalog. */
class CatalogChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<List<HubSection>> {
    override fun accept(sections: List<HubSection>) {
        viewModel.showSections(sections)
    }
}
