package app.events

import io.reactivex.disposables.CompositeDisposable

/**
 * The process-wide event bus subscriptions made at start-up, kept together so they can be disposed.
 */
object EventSubscriptions {
    @JvmField
    val disposables = CompositeDisposable()
}
