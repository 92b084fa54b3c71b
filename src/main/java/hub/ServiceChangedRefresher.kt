package hub

import app.publications.hub.PublicationsFeedViewModel
import app.events.ServiceChanged
import io.reactivex.functions.Consumer

/** Loads the hub of the new service when the active service changed. */
class ServiceChangedRefresher(private val viewModel: PublicationsFeedViewModel) : Consumer<ServiceChanged> {
    override fun accept(event: ServiceChanged) {
        viewModel.refresh()
    }
}
