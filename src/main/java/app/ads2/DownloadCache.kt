package app.ads2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The download controller bound to an issue screen, and the issues whose download was asked for
 * but has not reached the library yet (at most [capacity] of them, the oldest dropped first).
 */
class DownloadCache(private val capacity: Int) {

    private var boundController: Any? = null

    val controller: Any?
        get() = boundController

    private val pending = LinkedHashSet<String>()

    fun setController(controller: Any?) {
        boundController = controller
    }

    @Synchronized
    fun markPending(issueKey: String?, date: Date?) {
        val key = key(issueKey, date)
        pending.remove(key)
        pending.add(key)
        while (pending.size > capacity.coerceAtLeast(1)) {
            pending.remove(pending.first())
        }
    }

    @Synchronized
    fun clearPending(issueKey: String?, date: Date?) {
        pending.remove(key(issueKey, date))
    }

    /**
     * True when the issue of the key and day was marked pending.
     */
    @Synchronized
    fun isPendingDateFormatter(issueKey: String?, date: Date?): Boolean = pending.contains(key(issueKey, date))

    private fun key(issueKey: String?, date: Date?): String =
        "$issueKey/" + (date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: "")
}
