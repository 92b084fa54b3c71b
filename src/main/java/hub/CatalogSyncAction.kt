package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Action

/** Shows the sections of the catalog once it is up to date. */
class CatalogSyncAction(private val viewModel: PublicationsFeedViewModel) : Action {
    override fun run() {
        viewModel.refreshSections()
    }
}
