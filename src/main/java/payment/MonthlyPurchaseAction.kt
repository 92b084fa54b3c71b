/*
 * Finishes a subscription purchase. It logs the product, applies the purchase, and reports either
 * a monthly or a general subscription event. It completes the purchase last.
 */
package payment

import com.android.billingclient.api.Purchase
import logging.Logger
import java.util.regex.Pattern

class MonthlyPurchaseAction(private val handler: Rect2,
                            private val isNewPurchase: Boolean,
                            private val purchase: Purchase): () -> Unit {
    override fun invoke() {
        Logger.setTag("Payment")
        Logger.debug("item purchased-1: ${handler.purchaseInfo().productName()} ${handler.purchaseInfo().productId()}")
        handler.applyPurchase(isNewPurchase)
        // A product counts as monthly when its id ends in ".1month" after the fixed prefix, with
        // an optional dotted segment of up to 20 letters or digits. An empty product list always
        // counts as not monthly.
        val isMonthlySku2 = if (purchase.products.isNotEmpty()) {
            purchase.products.any { Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", it) }
        } else false
        if (isMonthlySku2) {
            handler.events.onMonthlySubscription()
        } else {
            handler.events.onSubscription()
        }
        // Completion comes after the event, whichever branch ran.
        handler.completePurchase(purchase)
    }
}
