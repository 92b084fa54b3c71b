package books

import app.account4.ConnectivityChecker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import fg.SessionStore

/**
 * The service the books API is called for (the current one), its session, and whether the servers
 * can be reached.
 */
class BookServiceSource(
    val serviceManager: ServiceManager,
    val sessionStore: SessionStore,
    val connectivityChecker: ConnectivityChecker
) {
    fun currentService(): Service? = serviceManager.currentService

    fun session(): String? = currentService()?.let { sessionStore.getSession(it.id) }
}
