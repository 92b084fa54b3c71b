package app.collections

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.google.gson.JsonArray

/**
 * The public collections of one owner (a publication's profile), as the server lists them.
 */
class OwnerCollections(val collections: List<Collection>) {

    var ownerId: String? = null

    /** The collections section (the owner's profile id) they were read for, when read by section. */
    var section: String? = null

    companion object {
        /** Entries that are not JSON objects are skipped. */
        @JvmStatic
        fun fromArray(array: JsonArray): OwnerCollections =
            OwnerCollections(array.filter { it.isJsonObject }.map { Collection(it.asJsonObject) })
    }
}
