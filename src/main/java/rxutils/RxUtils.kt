package rxutils

import io.reactivex.Single
import timber.log.Timber

/**
 * Runs the single for its side effect: the result is dropped, an error is only logged.
 */
fun <T> Single<T>.subscribeAndForget() {
    subscribe({ }, { Timber.e(it) })
}
