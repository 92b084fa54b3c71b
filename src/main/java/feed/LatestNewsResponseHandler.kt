package feed

import app.catalog.items.Article
import com.google.gson.JsonElement
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns one page of the latest news into feed items, keeping the token of the next page.
 */
class LatestNewsResponseHandler(private val owner: TokenPagedSource) :
    Function<JsonElement, ObservableSource<MutableList<Article>>> {
    override fun apply(response: JsonElement): ObservableSource<MutableList<Article>> {
        @Suppress("UNCHECKED_CAST")
        return ParseTokenPageLambda(owner).invoke(response) as Observable<MutableList<Article>>
    }
}
