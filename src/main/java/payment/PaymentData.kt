/*
 * Builds the plans to offer for purchase, computed once into paymentItems while the constructor
 * runs. When premiumInfo names a product, matching store products from getIssuesResponse become
 * PaymentItems and are removed from its iapProducts, so construction changes the shared response;
 * otherwise the plans come from subscriptionPlans. Equality, hashing and toString use only the
 * five constructor values.
 */
package payment

import android.util.SparseArray
import billing.HalfYearlyPeriod
import billing.MonthlyPeriod
import billing.PaymentItem
import billing.PaymentPlan
import billing.PremiumInfo
import billing.QuarterlyPeriod
import billing.WeeklyPeriod
import billing.YearlyPeriod
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription
import logging.Logger
import parsing.BillingPeriodParser
import userdata.UserData
import utils.NumberUtils

class PaymentData(
    val subscriptionPlans: List<Subscription>,
    val userData: SparseArray<UserData>,
    val getIssuesResponse: GetIssuesResponse,
    val premiumInfo: PremiumInfo?,
    val selectedProduct: ProductDetails?
) {
    /**
     * Each store product whose sku equals the premium product id yields one item, and no match
     * yields an empty list.
     */
    val paymentItems: List<PaymentPlan> = if (premiumInfo?.productId != null) {
        getIssuesResponse
            .iapProducts
            .filter { it.sku == premiumInfo.productId }
            .map { product ->
                getIssuesResponse.iapProducts.remove(product)
                getIssuesResponse.productIds().remove(product.sku)
                val isTrialEligible = premiumInfo.isTrialEligible
                val priceInfo = product.productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                    ?: emptyList()
                // A first phase priced at zero micros or less marks a free trial, as in a 0 phase
                // followed by a 4990000 phase.
                val isFreeTrial = priceInfo.isNotEmpty() && priceInfo[0].priceAmountMicros <= 0
                // The last pricing phase holds the recurring billing period
                val period = when (priceInfo.last().billingPeriod) {
                    "P1M" -> MonthlyPeriod
                    "P1W" -> WeeklyPeriod
                    "P1Y" -> YearlyPeriod
                    "P3M" -> QuarterlyPeriod
                    "P6M" -> HalfYearlyPeriod
                    else -> MonthlyPeriod
                }
                val firstBillingPeriod = priceInfo.first().billingPeriod
                // The first phase's period gives the trial length; a parse failure is logged and
                // counted as 0 instead of dropping the item.
                val trialDuration = try {
                    BillingPeriodParser.parse(firstBillingPeriod)
                } catch (e: Throwable) {
                    Logger.error(e)
                    0
                }
                // The trial flag is set only when the user is eligible and the first phase is
                // free.
                PaymentItem(
                    product.sku ?: "",
                    product.title ?: "",
                    "${product.price} ${product.currency}",
                    product.priceValue,
                    product.currency,
                    period,
                    trialDuration,
                    (isTrialEligible && isFreeTrial),
                    product
                )
            }
    } else {
        // A null service counts as premium not enabled.
        if (getIssuesResponse.service?.isPremiumEnabled() == true) {
            subscriptionPlans
                .filter { it.isPremium }
                .map(PaymentPlan.Companion::fromSubscription)
        } else {
            val regularPlans = subscriptionPlans.filter {
                // Everything but digits and dots is stripped before parsing, so "$4.99" becomes
                // "4.99"; only plans whose price parses to exactly 0.0 are dropped.
                NumberUtils.parseDouble(it.price.replace("[^\\d.]+".toRegex(), ""), -1.0) != 0.0
            }.map(PaymentPlan.Companion::fromSubscription)

            // Falls back to the first plan when every plan is free
            if (regularPlans.isEmpty()) {
                subscriptionPlans.takeIf { it.isNotEmpty() }?.let { listOf(PaymentPlan.fromSubscription(it[0])) }
                    ?: emptyList()
            } else {
                regularPlans
            }
        }
    }

    override fun toString(): String {
        return "PaymentData(" +
                "subscriptionPlans=$subscriptionPlans, " +
                "userData=$userData, " +
                "getIssuesResponse=$getIssuesResponse, " +
                "premiumInfo=$premiumInfo, " +
                "selectedProduct=$selectedProduct" +
        ")"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentData

        if (subscriptionPlans != other.subscriptionPlans) return false
        if (userData != other.userData) return false
        if (getIssuesResponse != other.getIssuesResponse) return false
        if (premiumInfo != other.premiumInfo) return false
        if (selectedProduct != other.selectedProduct) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subscriptionPlans.hashCode()
        result = 31 * result + userData.hashCode()
        result = 31 * result + getIssuesResponse.hashCode()
        result = 31 * result + (premiumInfo?.hashCode() ?: 0)
        result = 31 * result + (selectedProduct?.hashCode() ?: 0)
        return result
    }


}
