package hub

import app.publications.hub.PublicationsFeedViewModel
import app.events.ServiceFlagChanged
import io.reactivex.functions.Consumer

/** A changed flag of the current service shows the sections again. */
class ServiceFlagChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<ServiceFlagChanged> {
    override fun accept(event: ServiceFlagChanged) {
        if (viewModel.isCurrentService(event.service)) viewModel.refreshSections()
    }
}
