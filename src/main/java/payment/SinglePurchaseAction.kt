/*
 * Finishes a single-item purchase. It logs the item and applies it only when a region name is
 * present. It then always reports the single-purchase event and completes the purchase.
 */
package payment

import com.android.billingclient.api.Purchase
import logging.Logger

class SinglePurchaseAction(private val handler: Rect2,
                           private val isNewPurchase: Boolean,
                           private val purchase: Purchase): () -> Unit {
    override fun invoke() {
        Logger.setTag("Payment")
        Logger.debug("item purchased-2: ${handler.purchaseInfo().productName()} ${handler.purchaseInfo().productId()}")
        val regionName = handler.purchaseInfo().regionName()
        // A null or empty region name skips only the apply step. The event and the completion
        // still run.
        if (!regionName.isNullOrEmpty()) {
            handler.applyPurchase(isNewPurchase)
        }
        handler.events.onSinglePurchase()
        handler.completePurchase(purchase)
    }
}
