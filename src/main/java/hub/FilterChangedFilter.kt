package hub

import app.publications.hub.PublicationsFeedViewModel
import events.FilterChangedEvent
import io.reactivex.functions.BiPredicate

/** The same filter picked again is not applied twice. */
class FilterChangedFilter(private val viewModel: PublicationsFeedViewModel) : BiPredicate<FilterChangedEvent, FilterChangedEvent> {
    override fun test(previous: FilterChangedEvent, current: FilterChangedEvent): Boolean =
        previous.filter == current.filter
}
