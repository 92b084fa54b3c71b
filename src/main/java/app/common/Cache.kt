package app.common

import java.util.Date

class Cache<T> {


    /**
     * Holds up to 10 entries.
     */
    val cache = y.h_2<String, Entry>(10)

    operator fun get(hash: String): T? {
        synchronized(cache) {
            val entry = cache.c(hash)
            if (entry != null) {
                val expiryTime = entry.expiryTime
                // an expiry time of 0 or less never expires
                if (expiryTime > 0 && expiryTime < Date().time) {
                    cache.e(hash)
                    return null
                }
            }
            return entry?.value
        }
    }

    fun put(hash: String, expiryTime: Long, value: T) {
        // Putting an existing key replaces its entry.
        synchronized(cache) { cache.d(hash, Entry(expiryTime, value)) }
    }

    inner class Entry(val expiryTime: Long, val value: T)
}
