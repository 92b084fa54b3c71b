package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The subscription of the user could not be checked for [productId]; no trial is offered. */
class TrialFailedConsumer(private val viewModel: PublicationsFeedViewModel, private val productId: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "trial check failed for %s", productId)
    }
}
