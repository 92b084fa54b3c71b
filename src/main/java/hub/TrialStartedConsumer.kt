package hub

import app.publications.hub.PublicationsFeedViewModel
import io.reactivex.functions.Consumer

/**
 * Takes whether the user's subscription holds [productId] already; when it does not, the trial of
 * the product is offered.
 */
class TrialStartedConsumer(private val viewModel: PublicationsFeedViewModel, private val productId: String) : Consumer<Any?> {
    override fun accept(owned: Any?) {
        if (owned != true) viewModel.trialProduct.value = productId
    }
}
