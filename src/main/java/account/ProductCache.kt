/*
 * Keeps one BehaviorSubject of subscription-state Resources per service, so observers can follow
 * the latest product state of each service. Four bus subscriptions drive it, all observed on the
 * main thread. A changed service prunes inactive entries and then fetches. A flag change only
 * prunes. A loaded-subscription event pushes its status into an existing subject, and a service
 * event resets the subject to Idle before fetching. fetchProduct starts a load only when
 * isTerminal accepts the current value, and it publishes the result only if the service is still
 * tracked.
 */
package account

import android.content.Context
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import app.common.Function1Consumer
import app.common.Resource
import app.common.isTerminal
import app.common.SubscriptionState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import app.bus.EventBus
import app.account4.ExternalIssueResolver
import app.account.registration.TmpConsumer
import app.account.registration.TmpConsumerB
import app.events.ServiceChanged
import app.events.ServiceEvent
import app.events.ServiceFlagChanged
import app.events.SubscriptionStateUpdatedEvent
import app.events.UserSubscriptionLoadedEvent
import app.common.ErrorResources
import io.reactivex.internal.observers.ConsumerSingleObserver

class ProductCache(
    val context: Context,
    val serviceManager: ServiceManager
) {

    /**
     * Holds the four bus subscriptions made in init, plus the observer of each pending load.
     */
    val disposables = CompositeDisposable()
    /**
     * Keyed by service. Only getOrCreateSubject inserts entries, and removeInactiveServices drops
     * them once serviceManager no longer lists the service.
     */
    val productSubjects = HashMap<Service, BehaviorSubject<Resource<SubscriptionState>>>()

    init {
        disposables.add(
            EventBus.instance.listen(ServiceChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Function1Consumer({ event ->
                    val changed = event as ServiceChanged
                    // Pruning runs first; fetchProduct then creates a fresh Idle subject if the
                    // changed service has none.
                    removeInactiveServices()
                    fetchProduct(changed.service)
                }, 1))
        )

        disposables.add(
            EventBus.instance.listen(ServiceFlagChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileConsumer({ event ->
                    removeInactiveServices()
                }, 0))
        )

        disposables.add(
            EventBus.instance.listen(UserSubscriptionLoadedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VersionConsumer({ event ->
                    val loaded = event as UserSubscriptionLoadedEvent
                    // The status goes only to a service that already has a subject; this handler
                    // never creates one.
                    val subject = getSubject(loaded.service)
                    subject?.onNext(Resource.Success(loaded.status, false))
                }, 0))
        )

        disposables.add(
            EventBus.instance.listen(ServiceEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooksConsumer({ event ->
                    val serviceEvent = event as ServiceEvent
                    // The value is forced back to Idle, so the following fetchProduct judges Idle
                    // rather than the previous state when deciding whether to load.
                    getOrCreateSubject(serviceEvent.service).onNext(Resource.Idle())
                    fetchProduct(serviceEvent.service)
                }, 0))
        )
    }

    /**
     * Subscribers that still hold a dropped subject keep it, but the cache no longer updates it,
     * and pending loads for that service stop publishing.
     */
    fun removeInactiveServices() {
        val active = serviceManager.getServices()
        val iterator = productSubjects.entries.iterator()
        while (iterator.hasNext()) {
            if (!active.contains(iterator.next().key)) {
                // Removal goes through the iterator, since removing from the HashMap directly
                // during iteration would throw ConcurrentModificationException.
                iterator.remove()
            }
        }
    }

    /**
     * Returns the service's subject whether or not a load starts, so a caller can subscribe at
     * once and see the current value.
     */
    fun fetchProduct(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        val subject = getOrCreateSubject(service)
        // The value becomes Loading before the request is made, so subscribers see the switch
        // straight away.
        if (isTerminal(subject.value)) {
            subject.onNext(Resource.Loading())
            val single = ExternalIssueResolver.loadSubscriptionState(service)
                .observeOn(AndroidSchedulers.mainThread())
            // Results are only published while the service is still tracked
            val observer = ConsumerSingleObserver<SubscriptionState>(
                TmpConsumer({ state ->
                    if (productSubjects.containsKey(service)) {
                        // Each published success is followed by a SubscriptionStateUpdatedEvent on
                        // the bus.
                        subject.onNext(Resource.Success(state as SubscriptionState, false))
                        EventBus.instance.post(SubscriptionStateUpdatedEvent())
                    }
                }, 2),
                TmpConsumerB({ error ->
                    if (productSubjects.containsKey(service)) {
                        // Failures are published as an error Resource built from the Throwable
                        // with this cache's context; they are not rethrown.
                        subject.onNext(ErrorResources.fromThrowable(error as Throwable, context))
                    }
                }, 1)
            )
            // The observer is kept in disposables while the load is pending, so disposing the
            // cache also cancels pending loads.
            disposables.add(observer)
            // doFinally takes the observer out of disposables with delete, which does not dispose
            // it, once the single succeeds, fails or is disposed, so finished loads do not pile
            // up.
            single.doFinally { disposables.delete(observer) }.subscribe(observer)
        }
        return subject
    }

    fun getOrCreateSubject(service: Service): BehaviorSubject<Resource<SubscriptionState>> {
        var subject = getSubject(service)
        if (subject == null) {
            // createDefault starts the subject at Idle, so its first subscriber receives a value
            // immediately.
            subject = BehaviorSubject.createDefault(Resource.Idle())
            productSubjects[service] = subject
        }
        return subject
    }

    /**
     * Returns null when service is null or has no subject; it never creates one.
     */
    fun getProductValue(service: Service?): Resource<SubscriptionState>? {
        return service?.let { getSubject(it)?.value }
    }

    /**
     * Plain map lookup, without the creation done by getOrCreateSubject.
     */
    fun getSubject(service: Service): BehaviorSubject<Resource<SubscriptionState>>? {
        return productSubjects[service]
    }
}
