/*
 * Handles a billing acknowledgement result for one purchase. Response code 0 (OK in Play Billing)
 * logs success, clears the facade's purchase-in-progress flag and runs the completion callback.
 * Any other code logs the error and asks the facade to acknowledge the purchase again with the
 * same callback.
 */
package app.callbacks

import app.billing.BillingServiceFacade
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import timber.log.Timber

class PurchaseAcknowledger(val purchase: Any, val owner: Any, val callback: Any) {
    fun onAcknowledged(result: BillingResult) {
        val purchase = purchase as Purchase
        val self = owner as BillingServiceFacade
        val acknowledge = callback as () -> Unit
        if (result.responseCode == 0) {
            val forest = Timber.Forest
            forest.tag("Payment")
            forest.d("item acknowledged: $purchase")
            self.purchaseInProgress.onNext(false)
            acknowledge()
        } else {
            val forest = Timber.Forest
            forest.tag("Payment")
            forest.d("error: ${result.responseCode} acknowledging item: $purchase, trying again")
            self.acknowledge(purchase, acknowledge)
        }
    }
}
