/*
 * A BiFunction that combines the trial plans and the eligibility response with the user's
 * subscription state into one TrialEligibility. It keeps no state, so the single INSTANCE can be
 * shared.
 */
package app.trial

import app.common.SubscriptionState
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.BiFunction

/** The trial plans and the eligibility answer, with the user's subscription state. */
class EligibilityAndPremium :
    BiFunction<Pair<List<Subscription>, TrialEligibilityResponse>, SubscriptionState, TrialEligibility> {
    /**
     * The pair's second element fills TrialEligibility's second argument and its first fills the
     * third; the first argument is null.
     */
    override fun apply(eligibility: Pair<List<Subscription>, TrialEligibilityResponse>, state: SubscriptionState) =
        TrialEligibility(null, eligibility.second, eligibility.first, state)

    companion object {
        @JvmField
        val INSTANCE = EligibilityAndPremium()
    }
}
