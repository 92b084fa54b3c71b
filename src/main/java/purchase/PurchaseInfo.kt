package purchase

/**
 * What the reader may buy for an issue on a service, and what the reader already has: the
 * subscriber flag, the store products on offer and the purchase options the screen lists.
 */
data class PurchaseInfo(
    val isSubscriber: Boolean = false,
    /** How many subscribers the publication has, shown with the subscribe offer. */
    val subscriberCount: Int = 0,
    val products: List<Product> = emptyList(),
    /** The ways to buy the issue the order screen lists. */
    val buyOptions: List<Product> = emptyList(),
    val canPurchase: Boolean = false,
    /** Purchases are blocked for this account or service. */
    val isBlocked: Boolean = false
) {
    /** A store product: the issue itself or a subscription. */
    data class Product(val productId: String?, val isSubscription: Boolean)
}
