package hub

import app.publications.hub.PublicationsFeedViewModel
import app.events.ServiceUserInfoChangedEvent
import io.reactivex.functions.Consumer

/** Another user of the current service loads the hub again. */
class UserChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<ServiceUserInfoChangedEvent> {
    override fun accept(event: ServiceUserInfoChangedEvent) {
        if (viewModel.isCurrentService(event.service)) viewModel.reload()
    }
}
