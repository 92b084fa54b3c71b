package app.session

import app.compass.model.Page
import java.util.UUID
import model.SessionClock
import model.Session
import model.UserAccount
import storage.SessionDao

class SessionManager(
    val storage: SessionDao
) {

    var userId: String? = null

    /** The page technology reported with the sessions (see compass.PageTechnology). */
    var pageTechnology: Int = compass.PageTechnology.DEFAULT.value
    var session: Session? = null
    var account: UserAccount? = null
    var token: String? = null

    var entries: ArrayList<Any> = ArrayList()

    /** Same as [entries]: the entries recorded on the page being read. */
    val pageEntries: ArrayList<Any>
        get() = entries

    /** The page being read; set by [navigate]. */
    var page: Page? = null

    /** Makes [page] the page of the session being read. */
    fun navigate(page: Page) {
        this.page = page
    }

    var params: LinkedHashMap<String, String> = LinkedHashMap()
    var headers: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Each call makes a new Session with a random UUID id and the current time; it is not stored
     * in the session field.
     */
    fun createSession(): Session {
        return Session(
            UUID.randomUUID().toString(),
            SessionClock.currentTime()
        )
    }

    var retryCount: Int? = null

    /**
     * Callers get a map built from params, not params itself.
     */
    fun getParams(): Map<String, String> = params.toMap()
    fun getHeaders(): Map<String, String> = headers.toMap()

}
