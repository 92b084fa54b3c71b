package app.status

/**
 * State of the reading session across screens: whether the user data must be refreshed the next
 * time the session is resumed (after a sign-in or a consent change).
 */
class SessionState private constructor() {

    @Volatile
    var isPendingRefresh: Boolean = false
        private set

    @Synchronized
    fun setPendingRefresh(pending: Boolean) {
        isPendingRefresh = pending
    }

    /** Returns whether a refresh was pending, and clears it. */
    @Synchronized
    fun consumePendingRefresh(): Boolean {
        val pending = isPendingRefresh
        isPendingRefresh = false
        return pending
    }

    companion object {
        private val instance = SessionState()

        @JvmStatic
        fun getInstance(): SessionState = instance
    }
}
