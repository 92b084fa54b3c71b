/*
 * Zips the trial plans and the eligibility response into one Pair, so an RxJava zip or combine
 * step passes both on together.
 */
package app.trial

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.BiFunction

/** Pairs the trial plans with the server's eligibility answer. */
class EligibilityCombiner :
    BiFunction<List<Subscription>, TrialEligibilityResponse, Pair<List<Subscription>, TrialEligibilityResponse>> {
    override fun apply(plans: List<Subscription>, response: TrialEligibilityResponse) = plans to response

    companion object {
        @JvmField
        val INSTANCE = EligibilityCombiner()
    }
}
