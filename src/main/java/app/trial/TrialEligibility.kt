package app.trial

import app.common.SubscriptionState
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.registration.Subscription

/**
 * Everything the trial offer is decided on: the account's registration data, the eligibility
 * answer, the plans offered with its promo code and whether the account is unlimited already.
 */
class TrialEligibility(
    @JvmField val first: Any?,
    @JvmField val response: TrialEligibilityResponse,
    @JvmField val subscriptions: List<Subscription>,
    subscriptionState: SubscriptionState
) {
    @JvmField
    val unlimited: Boolean? = subscriptionState.isRenew
}
