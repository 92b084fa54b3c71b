package app.sync

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.Service
import sync.SyncManager
import java.util.concurrent.Callable

/**
 * The start-up sync of the library with [service]'s messages; true when the request completed.
 */
class SyncRequest(val service: Service, val syncManager: SyncManager) : Callable<Boolean> {
    override fun call(): Boolean = AppContainer.current().userRepository.sync(service)
}
