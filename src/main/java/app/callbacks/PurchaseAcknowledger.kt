package app.callbacks

import app.billing.BillingServiceFacade
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import w9.f_2
import timber.log.Timber

class PurchaseAcknowledger(val purchase: Any, val owner: Any, val callback: Any):
    f_2<Any?, String> {
    override fun b(event: Any?) = FirebaseMessaging.a(
        purchase as FirebaseMessaging,
        owner as String,
        callback as com.google.firebase.messaging.a_2.a_3,
        event as String
    )

    fun onAcknowledged(result: com.android.billingclient.api.c_2) {
        val purchase = purchase as Purchase
        val self = owner as BillingServiceFacade
        val acknowledge = callback as () -> Unit
        // A response code of 0 is success; any other code retries the acknowledgement with the
        // same purchase and callback, with no limit on retries.
        if (result.a == 0) {
            val forest = Timber.Forest
            forest.tag("Payment")
            forest.d("item acknowledged: $purchase")
            // The in-progress flag is cleared only on success, so a failing acknowledgement keeps
            // the purchase marked as pending.
            self.purchaseInProgress.onNext(false)
            acknowledge()
        } else {
            val forest = Timber.Forest
            forest.tag("Payment")
            forest.d("error: ${result.a} acknowledging item: $purchase, trying again")
            self.acknowledge(purchase, acknowledge)
        }
    }
}
