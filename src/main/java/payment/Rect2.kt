package payment

import com.android.billingclient.api.Purchase

/**
 * The handler of one store purchase: what is being bought, the events a purchase reports, and the
 * two steps of finishing it (applying it to the account, then completing it with the store).
 */
interface Rect2 {

    val events: Events

    fun purchaseInfo(): PurchaseInfo

    fun applyPurchase(isNewPurchase: Boolean)

    fun completePurchase(purchase: Purchase)

    /** The item being bought. */
    interface PurchaseInfo {
        fun productName(): String?
        fun productId(): String?
        fun regionName(): String?
    }

    /** Reports of a finished purchase, by kind. */
    interface Events {
        fun onMonthlySubscription()
        fun onSubscription()
        fun onSinglePurchase()
    }
}
