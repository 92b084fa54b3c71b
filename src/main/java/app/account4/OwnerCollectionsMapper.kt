/*
 * Builds owner collections from a pair whose second value is the collections JSON array and whose
 * first value is the owner id, which is set on the result; a non-array second value throws.
 */
package app.account4

import app.collections.OwnerCollections
import com.google.gson.JsonElement

class OwnerCollectionsMapper : Function1<Pair<*, *>, OwnerCollections> {

    companion object {
        val instance = OwnerCollectionsMapper()
    }

    override fun invoke(pair: Pair<*, *>): OwnerCollections {
        val jsonCollections = ((pair.second as JsonElement).asJsonArray)
        val collections = OwnerCollections.fromArray(jsonCollections)
        collections.ownerId = pair.first as String?
        return collections
    }
}
