package app.session

import java.util.UUID
import model.PageTechnology
import model.Session
import model.UserAccount
import storage.SessionDao
import util.MapUtils

class SessionManager(
    val storage: SessionDao
) {

    var userId: String? = null
    var session: Session? = null
    var account: UserAccount? = null
    var token: String? = null

    var entries: ArrayList<Any> = ArrayList()

    var params: LinkedHashMap<String, String> = LinkedHashMap()
    var headers: LinkedHashMap<String, String> = LinkedHashMap()

    /**
     * Each call makes a new Session with a random UUID id and the current time; it is not stored
     * in the session field.
     */
    fun createSession(): Session {
        return Session(
            UUID.randomUUID().toString(),
            PageTechnology.currentTime()
        )
    }

    var retryCount: Int? = null

    /**
     * Callers get a map built from params, not params itself.
     */
    fun getParams(): Map<String, String> = MapUtils.toMap(params)
    fun getHeaders(): Map<String, String> = MapUtils.toMap(headers)

}
