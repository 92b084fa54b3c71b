package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.BiPredicate

/** Only a change between online and offline counts. */
class DataStateCheck(private val viewModel: PublicationsFeedViewModel) : BiPredicate<Boolean, Boolean> {
    override fun test(previous: Boolean, current: Boolean): Boolean = previous == current
}
