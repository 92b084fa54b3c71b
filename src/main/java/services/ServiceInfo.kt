package services

import app.account4.ExternalIssueResolver
import app.common.SubscriptionState
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single

/**
 * The account information of the current service: the user's subscription state.
 */
class ServiceInfo(private val serviceManager: ServiceManager) {

    /** Fails when there is no current service. */
    fun load(): Single<SubscriptionState> {
        val service = serviceManager.getCurrentService()
            ?: return Single.error(IllegalStateException("no current service"))
        return ExternalIssueResolver.loadSubscriptionState(service)
    }
}
