package account

import android.content.Context
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import app.common.Function1Consumer
import app.common.Resource
import app.common.ResourceUtils
import app.common.SubscriptionState
import uo.EventBus
import app.account4.ExternalIssueResolver
import app.account.registration.TmpConsumer
import app.account.registration.TmpConsumerB
import app.events.ServiceChanged
import app.events.ServiceEvent
import app.events.ServiceFlagChanged
import app.events.SubscriptionStateUpdatedEvent
import app.events.UserSubscriptionLoadedEvent
import zi.ErrorResources

/**
 * This class holds one subject per service so that callers share the latest subscription state.
 * Entries are dropped when their service leaves the service manager.
 */
class ProductCache(
    val context: Context,
    val serviceManager: ServiceManager
) {

    val disposables = mr.a_2()
    val productSubjects = HashMap<Service, hs.a_2<Resource<SubscriptionState>>>()

    /**
     * Every listener is added to disposables, so disposing them stops all four subscriptions
     * together.
     */
    init {
        disposables.b(
            EventBus.listen(ServiceChanged::class.java)
                .i(lr.a_2.a())
                .j(Function1Consumer({ event ->
                    val changed = event as ServiceChanged
                    // Stale entries are pruned before the fetch, so the new service's subject is
                    // created fresh rather than being taken from a removed service.
                    removeInactiveServices()
                    fetchProduct(changed.service)
                }, 1))
        )

        disposables.b(
            EventBus.listen(ServiceFlagChanged::class.java)
                .i(lr.a_2.a())
                .j(ProfileConsumer({ event ->
                    removeInactiveServices()
                }, 0))
        )

        disposables.b(
            EventBus.listen(UserSubscriptionLoadedEvent::class.java)
                .i(lr.a_2.a())
                .j(VersionConsumer({ event ->
                    val loaded = event as UserSubscriptionLoadedEvent
                    // getSubject does not create a subject, so a loaded event for an untracked
                    // service is ignored.
                    val subject = getSubject(loaded.service)
                    subject?.b(Resource.Success(loaded.status, false))
                }, 0))
        )

        disposables.b(
            EventBus.listen(ServiceEvent::class.java)
                .i(lr.a_2.a())
                .j(BooksConsumer({ event ->
                    val serviceEvent = event as ServiceEvent
                    // The subject is reset to Idle first, so the terminal-state check in
                    // fetchProduct lets a new load start.
                    getOrCreateSubject(serviceEvent.service).b(Resource.Idle())
                    fetchProduct(serviceEvent.service)
                }, 0))
        )
    }

    /**
     * This keeps only entries whose service is still in getServices(). Removing through the
     * iterator avoids a concurrent-modification error.
     */
    fun removeInactiveServices() {
        val active = serviceManager.getServices()
        val iterator = productSubjects.entries.iterator()
        while (iterator.hasNext()) {
            if (!active.contains(iterator.next().key)) {
                iterator.remove()
            }
        }
    }

    fun fetchProduct(service: Service): hs.a_2<Resource<SubscriptionState>> {
        val subject = getOrCreateSubject(service)
        // A load starts only from a terminal state, so repeated calls while Loading return the
        // same subject without refetching.
        if (ResourceUtils.isTerminal(subject.w())) {
            subject.b(Resource.Loading(null, 3))
            val single = ExternalIssueResolver.loadSubscriptionState(service)
                .t(lr.a_2.a())
            // Results are only published while the service is still tracked
            val observer = rr.g_2(
                TmpConsumer({ state ->
                    if (productSubjects.containsKey(service)) {
                        subject.b(Resource.Success(state as SubscriptionState, false))
                        EventBus.post(SubscriptionStateUpdatedEvent())
                    }
                }, 2),
                TmpConsumerB({ error ->
                    if (productSubjects.containsKey(service)) {
                        subject.b(ErrorResources.fromThrowable(error as Throwable, context))
                    }
                }, 1)
            )
            single.c(observer)
            // The observer is kept in disposables, so disposing the cache also cancels pending
            // loads.
            disposables.b(observer)
        }
        return subject
    }

    /**
     * Repeat calls for the same service return the same subject, which starts as Idle.
     */
    fun getOrCreateSubject(service: Service): hs.a_2<Resource<SubscriptionState>> {
        var subject = getSubject(service)
        if (subject == null) {
            subject = hs.a_2.v(Resource.Idle())
            productSubjects[service] = subject
        }
        return subject
    }

    /**
     * This returns null for a null service or an untracked one, and never creates a subject.
     */
    fun getProductValue(service: Service?): Resource<SubscriptionState>? {
        return service?.let { getSubject(it)?.w() }
    }

    fun getSubject(service: Service): hs.a_2<Resource<SubscriptionState>>? {
        return productSubjects[service]
    }
}
