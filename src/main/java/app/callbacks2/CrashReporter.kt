package app.callbacks2

import ac.i_2
import java.util.Objects
import vb.d_2
import timber.log.Timber

class CrashReporter : ErrorCallback {
    override fun onError(throwable: Throwable) {
        // Any failure while reporting, including a missing component, is only logged so that
        // reporting an error never throws.
        try {
            val crashlytics = d_2.c().b(i_2::class.java)
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.")
            crashlytics.a(throwable)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
