package feed

import app.catalog.items.Article
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns one page of a collection's items into feed items; once the first page has been shown the
 * provider counts as loaded.
 */
class CollectionResponseHandler(private val owner: CollectionDataProvider) :
    Function<JsonElement, ObservableSource<MutableList<Article>>> {

    override fun apply(response: JsonElement): ObservableSource<MutableList<Article>> {
        @Suppress("UNCHECKED_CAST")
        val page = ParseItemsLambda(owner).invoke(response) as Observable<MutableList<Article>>
        return page.doOnComplete { owner.loaded = true }
    }
}
