package subscription

import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel

/**
 * View model of the subscription screens: holds the analytics tracker their events go to and the
 * subscription manager they read the user's subscriptions from.
 */
class SubscriptionViewModel(
    val analyticsTracker: CompositeAnalyticsTracker,
    val subscriptionManager: SubscriptionManager
) : ViewModel()
