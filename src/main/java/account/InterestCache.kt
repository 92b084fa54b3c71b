package account

import android.util.LruCache
import articles.InterestTag
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.JsonElement
import io.reactivex.Single
import json.JsonUtils

/**
 * Searches the topics (interests) a user can follow, and keeps the pages of results already
 * loaded, by service, query and offset.
 */
class InterestCache(size: CacheSize) {

    private val pages = LruCache<String, List<InterestTag>>(size.maxEntries)

    /** The interests matching the query, from the offset on (a page of [PAGE_SIZE]). */
    fun search(service: Service, query: String, offset: Int): Single<List<InterestTag>> {
        val key = "${service.id}|$query|$offset"
        pages.get(key)?.let { return Single.just(it) }
        val request = RestRequest(service, "v1/interests")
        request.addQueryParam("query", query)
        request.addQueryParam("offset", offset.toString())
        request.addQueryParam("limit", PAGE_SIZE.toString())
        return request.get().map { json -> toInterests(json).also { pages.put(key, it) } }
    }

    private fun toInterests(json: JsonElement): List<InterestTag> {
        val items = if (json.isJsonArray) json.asJsonArray else JsonUtils.getArray(json, "items")
        return items?.map { item ->
            InterestTag(
                JsonUtils.getInt(item, "id"),
                JsonUtils.findString(item, "", "title", "name"),
                JsonUtils.getNumber(item, "weight")?.toDouble() ?: 0.0
            )
        } ?: emptyList()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
