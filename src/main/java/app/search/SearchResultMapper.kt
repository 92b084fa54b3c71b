package app.search

import app.catalog.items.Article
import app.catalog.items.EndMarker
import com.google.gson.JsonElement
import feed.FullTextSearchTask
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.io.IOException

/**
 * Maps one page of a full text search response to feed items. kind 1 is the article search of
 * a FullTextSearchTask, which pages by index.
 */
class SearchResultMapper(
    private val owner: Any,
    private val kind: Int,
) : Function<JsonElement, ObservableSource<MutableList<Article>>> {

    override fun apply(json: JsonElement): ObservableSource<MutableList<Article>> {
        val task = owner as FullTextSearchTask
        val root = json.asJsonObject
        val items = root["Items"]
        // A missing or non-array Items value is reported as an error.
        if (items == null || !items.isJsonArray) {
            return Observable.error(IOException("Unexpected search response"))
        }
        val page = items.asJsonArray
        // An empty page ends the search with an EndMarker.
        if (page.size() == 0) {
            task.done = true
            return Observable.just(mutableListOf<Article>(EndMarker()))
        }
        task.page++
        return task.fetchPage(page).map { it.toMutableList() }.toObservable()
    }
}
