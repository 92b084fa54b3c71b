package app.extensions

import timber.log.Timber

/**
 * Logs every Throwable passed to it at Timber's error level.
 */
object ThrowableLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
