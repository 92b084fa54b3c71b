/*
 * A singleton two-argument callback that ignores its first argument and logs the throwable through
 * Timber.
 */
package app.analytics

import timber.log.Timber

class ErrorLogger : Function2<Unit?, Throwable?, Unit> {

    companion object {

        val INSTANCE = ErrorLogger()
    }

    override fun invoke(t1: Unit?, t2: Throwable?) {
        Timber.e(t2)
    }

}
