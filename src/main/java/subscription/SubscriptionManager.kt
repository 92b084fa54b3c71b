package subscription

import account.ProductCache
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Subscriptions of the app's services: the subscription state of each service comes from
 * [productCache].
 */
class SubscriptionManager(val productCache: ProductCache, val serviceManager: ServiceManager)
