/*
 * Error handler that logs each Throwable it receives through Timber.
 */
package app.extensions

import timber.log.Timber

object RxErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
