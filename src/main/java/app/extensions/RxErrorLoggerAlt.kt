/*
 * Error handler that passes each Throwable to Timber's error log.
 */
package app.extensions

import timber.log.Timber

object RxErrorLoggerAlt : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
