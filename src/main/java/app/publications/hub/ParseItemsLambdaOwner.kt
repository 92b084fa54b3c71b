package app.publications.hub

import com.google.gson.JsonArray
import feed.CachedProvider
import io.reactivex.functions.Function3

/**
 * Hands each page the wrapped feed loads on to its caching provider, so the page is stored for
 * offline use.
 */
class ParseItemsLambdaOwner(private val owner: CachedProvider<*>) : Function3<JsonArray, Int, Int, Unit> {

    override fun apply(page: JsonArray, totalCount: Int, thumbType: Int) {
        owner.notifyPageLoaded(page, totalCount, thumbType)
    }
}
