package hub

import app.publications.hub.PublicationsFeedViewModel
import app.trial.TrialEligibility
import io.reactivex.functions.Consumer

/**
 * Offers the trial when the server says the user is eligible, the user is not unlimited already
 * and there is a plan with a trial.
 */
class ItemsMapper(private val viewModel: PublicationsFeedViewModel) : Consumer<TrialEligibility> {
    override fun accept(eligibility: TrialEligibility) {
        if (eligibility.response.eligible && eligibility.unlimited != true && eligibility.subscriptions.isNotEmpty()) {
            viewModel.trialOffer.postValue(eligibility)
        }
    }
}
