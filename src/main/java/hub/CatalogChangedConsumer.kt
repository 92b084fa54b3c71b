package hub

import app.publications.hub.PublicationsFeedViewModel
import actions.ActionDisplay
import io.reactivex.functions.Consumer

/** Shows the sections built from a changed catalog. */
class CatalogChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<List<ActionDisplay>> {
    override fun accept(sections: List<ActionDisplay>) {
        viewModel.showSections(sections)
    }
}
