/*
 * Drops the plans already active and wraps the rest in a Single, so it can serve as a flatMap step
 * of an RxJava chain.
 */
package app.trial

import com.evsanor.pressreader.android.registration.Subscription
import hub.HubBilling
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/** The plans the user does not hold already. */
class PurchaseMapper(private val billing: HubBilling) : Function<List<Subscription>, SingleSource<List<Subscription>>> {
    /**
     * An all-active list gives an empty list, not an error.
     */
    override fun apply(plans: List<Subscription>): SingleSource<List<Subscription>> =
        Single.just(plans.filter { !it.active })
}
