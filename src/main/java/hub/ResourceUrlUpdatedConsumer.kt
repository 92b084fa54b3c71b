package hub

import app.publications.hub.PublicationsFeedViewModel
import app.events.ResourceUrlUpdated
import io.reactivex.functions.Consumer

/** New resource addresses (e.g. of the thumbnails) show the sections again. */
class ResourceUrlUpdatedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<ResourceUrlUpdated> {
    override fun accept(event: ResourceUrlUpdated) {
        viewModel.refreshSections()
    }
}
