/*
 * Parses a JSON array of recently read entries into records holding a catalog id, an optional
 * date, and an optional width and height. Null or non-array input gives an empty list. Each entry
 * is parsed inside its own try block, so an entry that fails is logged and skipped while the
 * others are kept.
 */
package app.account4

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class RecentlyReadParser : Function1<JsonElement?, MutableList<RecentlyReadDto>> {

    companion object {
        val instance = RecentlyReadParser()
    }

    override fun invoke(p1: JsonElement?): MutableList<RecentlyReadDto> {
        val recentlyReadList = mutableListOf<RecentlyReadDto>()
        if (p1 != null && p1.isJsonArray) {
            // A new formatter is made on every call, so concurrent calls never share one;
            // SimpleDateFormat is not thread-safe.
            val dateParser: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val recentlyRead = p1.asJsonArray
            if (recentlyRead != null) {
                for (index in 0 until recentlyRead.size()) {
                    // This cast sits outside the try, so an element that is not an object throws
                    // out of invoke.
                    val data = recentlyRead[index].asJsonObject
                    try {
                        val cid = data.getAsJsonPrimitive("cid").asString

                        // A missing key makes get return null and isJsonNull throw, which skips
                        // the entry; only an explicit JSON null gives a null field.
                        val w: Int? = if (data.get("w").isJsonNull) null else data.getAsJsonPrimitive("w").asInt
                        val h: Int? = if (data.get("h").isJsonNull) null else data.getAsJsonPrimitive("h").asInt
                        val d: Date? = if (data.get("d").isJsonNull) null else {
                            val dateStr = data.getAsJsonPrimitive("d").asString
                            // Dashes are stripped, so the yyyy-MM-dd form and the compact yyyyMMdd
                            // form both parse to the same day.
                            dateParser.parse(dateStr.replace("-", ""))
                        }

                        recentlyReadList.add(RecentlyReadDto(cid, d, w, h))
                    } catch (e: Throwable) {
                        val log = Timber.Forest
                        log.tag("CatalogService")
                        log.e(e)
                    }
                }
            }
        }
        return recentlyReadList
    }
}
