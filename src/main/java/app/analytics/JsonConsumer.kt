/*
 * Adapts a target to an Rx Consumer, with the branch chosen by the type code fixed at
 * construction.
 */
package app.analytics

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import app.articles2.ArticleDialog
import io.reactivex.functions.Consumer

/**
 * Types 0 to 4 call target as a function; other types feed a JsonElement into an ArticleDialog.
 */
class JsonConsumer(private val target: Any, private val type: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as ((Any?) -> Unit))(value)
            (1) -> (target as ((Any?) -> Unit))(value)
            (2) -> (target as ((Any?) -> Unit))(value)
            (3) -> (target as ((Any?) -> Unit))(value)
            (4) -> (target as ((Any?) -> Unit))(value)
            else -> {
                // Target must be an ArticleDialog and value non-null here; the JSON is stored
                // first, then read back with !! and passed to setSocialUsers along with an empty
                // JsonArray.
                val smartPopup = target as ArticleDialog
                val json = value as JsonElement?
                smartPopup.socialJson = json
                smartPopup.setSocialUsers(JsonArray(), smartPopup.socialJson!!)
            }
        }
    }
}
