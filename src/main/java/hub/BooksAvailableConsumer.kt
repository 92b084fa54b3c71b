package hub

import app.publications.hub.PublicationsFeedViewModel
import events.BooksAvailableEvent
import io.reactivex.functions.Consumer

/** Takes whether the service offers books and shows the sections again. */
class BooksAvailableConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<BooksAvailableEvent> {
    override fun accept(event: BooksAvailableEvent) {
        viewModel.booksAvailable = event.available
        viewModel.refreshSections()
    }
}
