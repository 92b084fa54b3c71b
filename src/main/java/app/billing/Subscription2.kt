package app.billing

/**
 * A store purchase sent with an order: the product id ([sku]) and the purchase token, and, when
 * known, the store's user id and the name of the app account that made the purchase.
 */
data class Subscription2(
    val sku: String,
    val token: String,
    var userId: String? = null,
    var userName: String? = null
)
