/*
 * Maps a service id to a shared Single of its subscriptions in a concurrent map. evictService
 * removes one service's entry, and removing an absent id does nothing.
 */
package app.providers

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import java.util.concurrent.ConcurrentHashMap
import io.reactivex.Single

class SubscriptionCache {
    val subscriptionsByService = ConcurrentHashMap<Long, Single<List<Subscription>>>()

    fun evictService(service: Service) {
        subscriptionsByService.remove(service.id)
    }
}
