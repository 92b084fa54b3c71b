package app.parsing

import app.ads2.ArticleDataProvider
import app.catalog.items.Article
import com.google.gson.JsonArray
import io.reactivex.functions.Function
import logging.Logger

/**
 * Turns a page of JSON entries into feed items. An entry that fails to parse, or parses to
 * nothing, is left out instead of failing the page. Kind 1 parses feed entries; any other kind
 * parses them as search results.
 */
class ItemsMapper(private val provider: ArticleDataProvider, private val kind: Int) :
    Function<JsonArray, List<Article>> {

    override fun apply(page: JsonArray): List<Article> {
        val items = ArrayList<Article>(page.size())
        for (element in page) {
            try {
                val item = provider.parse(element.asJsonObject, kind != 1) ?: continue
                items.add(item)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
        return items
    }
}
