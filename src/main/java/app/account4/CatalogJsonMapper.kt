/*
 * Maps catalog JSON into one of two shapes chosen by a kind number. Kind 0 reads an array of
 * subscription behaviours into a map keyed by provider. Any other kind reads the owned publication
 * ids into a profile list holder. The companion holds one shared instance for each of the two
 * kinds.
 */
package app.account4

import json.JsonUtils.getArray
import app.profile.ProfileListHolder
import app.subscription.SubscriptionBehaviour
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.ArrayList
import java.util.HashMap
import io.reactivex.functions.Function

class CatalogJsonMapper(private val kind: Int) : Function<Any?, Any?> {

    companion object {
        val publicationsMapper = CatalogJsonMapper(1)
        val mapMapper = CatalogJsonMapper(0)
    }

    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val element = o as JsonElement
                val arr = element.asJsonArray
                val map: MutableMap<String, SubscriptionBehaviour> = HashMap()
                for (json in arr) {
                    val item =
                        Gson().fromJson(json.toString(), SubscriptionBehaviour::class.java)
                    // Each element is turned back into a string and parsed again with a new Gson;
                    // duplicate providers keep the last entry.
                    map[item.provider] = item
                }
                map
            }
            else -> {
                val element = o as JsonElement
                val result = ProfileListHolder()
                val array = getArray(element, "ownedPublications")
                val catalogIds: ArrayList<String?> =
                    if (array.isJsonNull || array.size() == 0) ArrayList(0) else {
                        val ids = ArrayList<String?>(array.size())
                        for (i in 0 until array.size()) {
                            ids.add(array[i].asString)
                        }
                        ids
                    }
                result.items = catalogIds
                result
            }
        }
    }
}
