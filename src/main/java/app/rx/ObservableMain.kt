package app.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** Delivers every value to onNext on the main thread; the subscription is kept in disposables. */
fun <T> Observable<T>.subscribeOnMain(disposables: CompositeDisposable, onNext: (T) -> Unit) {
    disposables.add(observeOn(AndroidSchedulers.mainThread()).subscribe { onNext(it) })
}
