package app.catalog

import app.catalog2.IssueAccess
import app.common.SubscriptionState
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service

/**
 * Looks up what the user holds at a service, from the subscription states the product cache
 * keeps.
 */
object SubscriptionLookup {

    /** The subscription state the product cache holds for the service; null until it is loaded. */
    @JvmStatic
    fun stateOf(service: Service?): SubscriptionState? =
        AppContainer.current().productCache.getProductValue(service)?.data

    /**
     * The user's active, unexpired bundle of the title (cid) at the service; null when the user
     * holds none or the subscription state is not loaded yet.
     */
    @JvmStatic
    fun find(cid: String?, service: Service?): IssueAccess? {
        val state = stateOf(service) ?: return null
        val now = System.currentTimeMillis()
        return state.activeItems.firstOrNull { it.cid == cid && it.expiresAt > now }
    }
}
