package hub

import app.publications.hub.PublicationsFeedViewModel
import events.FilterChangedEvent
import io.reactivex.functions.Consumer

/** Lists the sections with the filter the user picked. */
class FilterChangedConsumer(private val viewModel: PublicationsFeedViewModel) : Consumer<FilterChangedEvent> {
    override fun accept(event: FilterChangedEvent) {
        viewModel.applyFilter(event.filter)
    }
}
