/*
 * Between start and stop, listens on the event bus for subscription-state updates and reloads the
 * publications feed on the main thread for each one.
 */
package hub

import app.publications.hub.PublicationsFeedViewModel
import app.bus.EventBus
import app.events.SubscriptionStateUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * While started, a changed subscription (e.g. after a purchase) loads the hub again.
 */
class BillingObserver(private val viewModel: PublicationsFeedViewModel) {

    private var subscription: Disposable? = null

    fun start() {
        // A second start keeps the existing listener instead of subscribing twice.
        if (subscription != null) return
        subscription = EventBus.instance.listen(SubscriptionStateUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.reload() }
    }

    fun stop() {
        subscription?.dispose()
        subscription = null
    }
}
