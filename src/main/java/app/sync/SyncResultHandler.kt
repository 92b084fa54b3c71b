package app.sync

import sync.SyncManager
import timber.log.Timber

/**
 * Receives the result of a [SyncRequest]; the library itself was already merged by the request.
 */
class SyncResultHandler(val syncManager: SyncManager) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.d("library sync with %s: %s", syncManager.serviceManager.primaryService()?.serviceName, if (success) "done" else "failed")
    }
}
