/*
 * Runs one of two blocking jobs, chosen by taskType, on the calling thread. Type 0 sends a
 * get-config request and returns a map filled by SAX listeners on the string element. Any other
 * type loads one collection's cached articles into a Gson JsonArray. The source is cast to match
 * the type, so a mismatch throws ClassCastException.
 */
package app.account4

import android.database.DatabaseUtils

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.Service

import feed.CachedProvider

import app.common.ValueHolder

import app.database.SqlQueries

import app.newspaper.xml.StartElementHandler

import java.util.concurrent.Callable

class CallableTask(private val source: Any, private val taskType: Int) : Callable<Any> {
    override fun call(): Any {
        when (taskType) {
            0 -> {
                val service = source as Service
                val request = ServerRequest("get-config", false)
                val holder = ValueHolder<Any>()
                val result =
                    mutableMapOf<Any, String>()
                // Both listeners share the holder: at the end of each string element,
                // ResultTextListener stores its text under whatever key the holder holds then.
                request.rootElement.getChild("string")
                    .setEndTextElementListener(ResultTextListener(result, holder))
                request.rootElement.getChild("string")
                    .setStartElementListener(StartElementHandler(holder, 1))
                request.sendRequestDefault(service, null)
                return result
            }
            else -> {
                val cachedProvider = source as CachedProvider<*>
                val cacheStore = cachedProvider.cacheStore
                val collectionId = cachedProvider.cacheFileName
                val result = JsonArray()
                // sqlEscapeString quotes the collection id, so quotes inside it cannot break the
                // where clause.
                val cursor = SqlQueries.query(
                    cacheStore.databaseHelper.getDatabase(),
                    "articles",
                    null,
                    "collection_id=" + DatabaseUtils.sqlEscapeString(collectionId),
                    null,
                    null
                )
                // use closes the cursor even when parsing throws; a null cursor leaves the array
                // empty.
                cursor?.use {
                    while (it.moveToNext()) {
                        // A missing article_json column, or a row whose JSON is not an object,
                        // throws and ends the call.
                        val json = JsonParser.parseString(it.getString(it.getColumnIndex("article_json"))).asJsonObject
                        result.add(json)
                    }
                }
                return result
            }
        }
    }

}
