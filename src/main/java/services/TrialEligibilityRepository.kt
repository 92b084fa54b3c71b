package services

import app.account4.ExternalIssueResolver
import app.common.SubscriptionState
import app.di3.MirovikViewModel
import app.providers.SubscriptionCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The sources a trial offer is decided on: the user's subscription, the plans the service offers
 * and whether the user has premium access already.
 */
object TrialEligibilityRepository {

    /** The user's subscription state; empty when there is no service. */
    @JvmStatic
    fun eligibility(service: Service?): Maybe<SubscriptionState> =
        if (service == null) Maybe.empty() else ExternalIssueResolver.getSubscriptionStatusAsync(service)

    /** The subscription plans the service offers (no promo code). */
    @JvmStatic
    fun loadSubscriptions(service: Service?): Single<List<Subscription>> =
        if (service == null) Single.error(IllegalStateException("no current service"))
        else MirovikViewModel(SubscriptionCache()).checkPromoCode(service, null)

    /** The user's subscription state, loaded from the server. */
    @JvmStatic
    fun loadPremium(service: Service?): Single<SubscriptionState> =
        if (service == null) Single.error(IllegalStateException("no current service"))
        else ExternalIssueResolver.loadSubscriptionState(service)
}
