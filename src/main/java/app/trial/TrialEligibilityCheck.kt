/*
 * Keeps only the plans that offer a trial, as a synchronous RxJava map step.
 */
package app.trial

import com.evsanor.pressreader.android.registration.Subscription
import hub.HubBilling
import io.reactivex.functions.Function

/** The plans that come with a trial period. */
class TrialEligibilityCheck(private val billing: HubBilling) : Function<List<Subscription>, List<Subscription>> {
    /**
     * A missing campaign counts as duration 0 and is dropped; a duration of 7 is kept.
     */
    override fun apply(plans: List<Subscription>): List<Subscription> =
        plans.filter { (it.promoCampaign?.duration ?: 0) > 0 }
}
