package hub

import app.publications.hub.PublicationsFeedViewModel
import app.events.ServiceChanged
import io.reactivex.functions.Consumer

/** Forgets the sections of the previous service when the active service changed. */
class ServiceChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<ServiceChanged> {
    override fun accept(event: ServiceChanged) {
        viewModel.clearSections()
    }
}
