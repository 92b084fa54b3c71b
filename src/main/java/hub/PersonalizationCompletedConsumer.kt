package hub

import app.publications.hub.PublicationsFeedViewModel
import events.PersonalizationCompletedEvent
import io.reactivex.functions.Consumer

/** Loads the hub again once the user picked their interests. */
class PersonalizationCompletedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<PersonalizationCompletedEvent> {
    override fun accept(event: PersonalizationCompletedEvent) {
        viewModel.reload()
    }
}
