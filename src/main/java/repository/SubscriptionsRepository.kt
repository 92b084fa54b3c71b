package repository

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * The reader's subscriptions on a service.
 */
interface SubscriptionsRepository {

    /** Whether the reader has a subscription on the service; forceRefresh skips the cached answer. */
    fun loadSubscriptions(service: Service?, forceRefresh: Boolean): Single<Boolean>
}
