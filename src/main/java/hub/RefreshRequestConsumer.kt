package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Consumer

/** Loads the hub again on request. */
class RefreshRequestConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<Unit> {
    override fun accept(request: Unit) {
        viewModel.refresh()
    }
}
