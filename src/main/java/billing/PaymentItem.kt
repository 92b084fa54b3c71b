package billing

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * A store product offered as a plan: [displayPrice] is the text shown ("4.99 USD"), [priceValue]
 * the amount, [trialDuration] the free trial in days, and [hasFreeTrial] whether the user gets it.
 */
class PaymentItem(
    override val id: String,
    override val title: String,
    override val displayPrice: String,
    val priceValue: Double,
    val currency: String?,
    val period: BillingPeriod,
    val trialDuration: Int,
    val hasFreeTrial: Boolean,
    val product: IapProduct
) : PaymentPlan()
