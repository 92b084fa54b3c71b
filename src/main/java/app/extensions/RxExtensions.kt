/*
 * RxJava helpers that add disposables to a composite, and subscribe a Completable or Single so
 * that success is ignored and errors are only logged.
 */
package app.extensions

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.ConsumerSingleObserver

fun CompositeDisposable.addDisposable(disposable: Disposable) {
    add(disposable)
}

fun Completable.subscribeFlowableLogged(): Disposable =
    subscribe({}, { RxErrorLogger(it) })

fun Single<*>.subscribeSingleLogged(): Disposable {
    // The observer is itself a Disposable, so the caller can cancel the subscription.
    val observer = ConsumerSingleObserver<Any?>({}, { RxErrorLoggerAlt(it) })
    subscribe(observer)
    return observer
}
