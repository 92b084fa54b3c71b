package shared

import app.common.SubscriptionState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo

/**
 * State of the order screen.
 */
object Orders {

    /**
     * What the order screen orders: the title (cid) and its issue, the service it is ordered from,
     * the user's subscription state at that service and whether the user holds a subscription to
     * the title. The order itself (IssueItemViewModel.result) is built from it.
     */
    class OrderState {
        var cid: String? = null
        var issueDateInfo: IssueDateInfo? = null
        lateinit var service: Service

        /** The user's subscription state at the service; null when it could not be loaded. */
        var externalIssue: SubscriptionState? = null

        var hasSubscription: Boolean = false
    }
}
