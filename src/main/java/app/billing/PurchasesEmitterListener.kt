package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import io.reactivex.ObservableEmitter
import timber.log.Timber

/**
 * Hands the answer of one purchases query (one-time products or, with [subscriptions],
 * subscriptions) to the emitter as a pair of the kind and the purchases. The subscriptions are
 * queried last, so their answer completes the emitter.
 */
class PurchasesEmitterListener(
    private val emitter: ObservableEmitter<Any?>,
    private val subscriptions: Boolean
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onNext(Pair(subscriptions, purchases.toList()))
        } else {
            val forest = Timber.Forest
            forest.tag("Payment")
            forest.w("purchases query failed: ${result.responseCode} ${result.debugMessage}")
        }
        if (subscriptions) {
            emitter.onComplete()
        }
    }
}
