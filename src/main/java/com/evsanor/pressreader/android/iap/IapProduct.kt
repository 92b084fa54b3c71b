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

    /** The store's title of the product, or the server's name before the store details load. */
    val title: String?
        get() = productDetails?.title ?: name

    /** The recurring (last) pricing phase of the first offer, or null without store details. */
    private val recurringPhase: ProductDetails.PricingPhase?
        get() = productDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()

    /** ISO-4217 code of the store price, e.g. "USD". */
    val currency: String?
        get() = recurringPhase?.priceCurrencyCode ?: productDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode

    /** The store price as an amount (micros / 1,000,000); 0 without store details. */
    val priceValue: Double
        get() = (recurringPhase?.priceAmountMicros ?: productDetails?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L) / 1_000_000.0
}
