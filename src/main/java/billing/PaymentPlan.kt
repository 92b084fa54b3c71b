package billing

import com.evsanor.pressreader.android.registration.Subscription

/**
 * A plan the payment screen offers: a subscription of the service, or a store product
 * ([PaymentItem]).
 */
abstract class PaymentPlan {
    abstract val id: String
    abstract val title: String
    abstract val displayPrice: String

    /** A subscription plan of the service, paid through the service. */
    class ServicePlan(val subscription: Subscription) : PaymentPlan() {
        override val id: String get() = subscription.id ?: ""
        override val title: String get() = subscription.title ?: ""
        override val displayPrice: String get() = subscription.price ?: ""
        val isPremium: Boolean get() = subscription.isPremium
    }

    companion object {
        fun fromSubscription(subscription: Subscription): PaymentPlan = ServicePlan(subscription)
    }
}
