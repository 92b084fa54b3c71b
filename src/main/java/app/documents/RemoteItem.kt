package app.documents

import app.library.LibraryItem
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * A featured document kept in My Library. Stored in the library database as the JSON of its
 * document entry (the additional_raw_data column), from which it is rebuilt.
 */
class RemoteItem(val document: FeaturedItem.Document) : LibraryItem() {

    constructor(rawData: String?) : this(parse(rawData))

    init {
        title = document.title
    }

    fun getRemoteItemId(): String = document.id

    /** The JSON the item is stored as. */
    fun toRawData(): String = JsonObject().apply {
        addProperty("id", document.id)
        addProperty("title", document.title)
        document.section?.let { section ->
            add("section", JsonObject().apply {
                addProperty("id", section.id)
                addProperty("name", section.name)
            })
        }
        addProperty("textDirection", document.textDirection)
        addProperty("url", document.url)
        addProperty("imageUrl", document.imageUrl)
        addProperty("publishedDate", document.publishedDate)
    }.toString()

    companion object {
        /** Missing or malformed data gives a document with an empty id and title. */
        private fun parse(rawData: String?): FeaturedItem.Document {
            val json = try {
                if (rawData.isNullOrEmpty()) JsonObject() else JsonParser.parseString(rawData).asJsonObject
            } catch (e: RuntimeException) {
                JsonObject()
            }
            val section = json.get("section")?.takeIf { it.isJsonObject }?.asJsonObject?.let {
                FeaturedItem.Section(it.optString("id"), it.optString("name") ?: "")
            }
            return FeaturedItem.Document(
                json.optString("id") ?: "",
                json.optString("title") ?: "",
                section,
                json.optString("textDirection"),
                json.optString("url"),
                json.optString("imageUrl"),
                json.optString("publishedDate")
            )
        }

        private fun JsonObject.optString(name: String): String? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
