package app.di3

import app.account4.AccountRequests
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import timber.log.Timber

/**
 * Reloads the signed-in user's profile (name, photo) of a service from the server, e.g. after a
 * new avatar was uploaded. One reload per service runs at a time.
 */
class UserProfileRefresher {

    private val running = ConcurrentHashMap<Long, CountDownLatch>()

    /**
     * Starts a reload and returns a latch that opens once it ended, with or without success.
     * Without [force] a reload that is still running for the service is joined instead of
     * starting another one. [logErrors] reports a failed reload to the log.
     */
    fun refresh(service: Service?, force: Boolean, logErrors: Boolean): CountDownLatch {
        if (service == null) {
            return CountDownLatch(0)
        }
        if (!force) {
            running[service.id]?.let { return it }
        }
        val latch = CountDownLatch(1)
        running[service.id] = latch
        AccountRequests.fetchUserInfo(service).subscribe({
            running.remove(service.id, latch)
            latch.countDown()
        }, { error ->
            if (logErrors) {
                Timber.e(error)
            }
            running.remove(service.id, latch)
            latch.countDown()
        })
        return latch
    }
}
