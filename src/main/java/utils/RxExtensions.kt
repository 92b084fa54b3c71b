package utils

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.Logger

/** Keeps [subscription] with the others, so disposing the composite cancels it too. */
fun CompositeDisposable.addSubscription(subscription: Disposable) {
    add(subscription)
}

/**
 * Starts the completable; an error is logged instead of reaching the global error handler.
 */
fun Completable.subscribeSafely(): Disposable =
    subscribe({}, { Logger.log(it) })
