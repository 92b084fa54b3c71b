/*
 * Keeps at most 10 values in an LRU cache, keyed by string, each with an absolute expiry time in
 * epoch milliseconds. Reads and writes both lock on the cache object, and an expired entry is
 * removed when it is read.
 */
package app.common

import java.util.Date
import androidx.collection.LruCache

class Cache<T> {


    /**
     * When an eleventh key is put, the least recently used entry is evicted.
     */
    val cache = LruCache<String, Entry>(10)

    operator fun get(hash: String): T? {
        synchronized(cache) {
            val entry = cache.get(hash)
            if (entry != null) {
                val expiryTime = entry.expiryTime
                // an expiry time of 0 or less never expires
                if (expiryTime > 0 && expiryTime < Date().time) {
                    cache.remove(hash)
                    return null
                }
            }
            // Null when the key is missing or was evicted.
            return entry?.value
        }
    }

    fun put(hash: String, expiryTime: Long, value: T) {
        synchronized(cache) { cache.put(hash, Entry(expiryTime, value)) }
    }

    inner class Entry(val expiryTime: Long, val value: T)
}
