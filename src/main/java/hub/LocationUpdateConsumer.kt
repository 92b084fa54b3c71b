package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Consumer

/** A granted location permission shows the sections again, with what depends on the location. */
class LocationUpdateConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) viewModel.refreshSections()
    }
}
