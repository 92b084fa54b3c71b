/*
 * Holds up to 10 CacheEntry values in an LruCache, keyed by a CRC32 of the request's endpoint,
 * method and params. Each entry pairs a PurchaseResponse with an expiry value.
 */
package app.providers

import android.util.LruCache
import streams.StreamUtils
import app.network.requests.CacheRequest
import app.network.requests.PurchaseResponse

class ResponseCache {

    val cache = LruCache<String, CacheEntry>(10)

    fun cacheKey(request: CacheRequest): String {
        // A null params adds the text "null" to the key string.
        return StreamUtils.computeCRC32(
            request.endpoint + request.method + request.params?.toString()
        )
    }

    data class CacheEntry(
        val response: PurchaseResponse,
        val expires: Long
    )
}
