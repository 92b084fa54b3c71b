package com.evsanor.pressreader.android.iap

import com.android.billingclient.api.ProductDetails
import java.util.Date

/**
 * A product the user can buy in the app: a store product (named by its [sku]) or a bundle of the
 * service (named by its [id]), with what the server says about it. The store's details are
 * attached once they are loaded.
 */
data class IapProduct(
    val name: String? = null,
    val sku: String? = null,
    val isSubscription: Boolean = false,
    val isNonConsumable: Boolean = false,
    val isAutoRenewing: Boolean = false,
    val backIssues: String? = null,
    val internalBundleId: String? = null,
    val id: String? = null,
    val price: String? = null,
    val description: String? = null,
    val isValid: Boolean = true,
    val validUntil: Date? = null
) {
    var productDetails: ProductDetails? = null
}
