/*
 * Records each reported error with Firebase Crashlytics; a failure inside Crashlytics itself is
 * logged instead of being thrown to the caller.
 */
package app.callbacks2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReporter : ErrorCallback {
    override fun onError(throwable: Throwable) {
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(throwable)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
