/*
 * Turns one JSON page of a token-paged source into an Observable of articles, using lowercase
 * keys. A non-null lastToken in meta is stored as the owner's token. A null or empty items value
 * starts over from TokenPagedSource.firstPage for the owner, and a non-empty array is passed to
 * the owner's fetchPage. Any other items type, or a missing items key, fails with an IOException.
 */
package feed

import com.google.gson.JsonElement
import app.catalog.items.Article
import io.reactivex.Observable
import java.io.IOException

class ParseTokenPageLambda(owner: TokenPagedSource) :
    Function1<JsonElement, Observable<List<Article>>> {
    var owner: TokenPagedSource? = null
    override fun invoke(jsonElement: JsonElement): Observable<List<Article>> {
        val result: Observable<List<Article>>
        val root = jsonElement.asJsonObject
        if (root.has("items")) {
            // Like in the capitalized variant, meta must exist whenever items does, or this access
            // throws.
            val meta = root["meta"].asJsonObject
            if (meta.has("lastToken")
                && !meta["lastToken"].isJsonNull
            ) {
                owner!!.token = meta["lastToken"].asString
            }
            val jItems = root["items"]
            // The token above is already updated before a null or empty page sends the source back
            // to its first page.
            if (jItems.isJsonNull) {
                result = TokenPagedSource.firstPage(owner!!)
            } else if (jItems.isJsonArray) {
                val jArr = jItems.asJsonArray
                if (jArr.size() == 0) {
                    result = TokenPagedSource.firstPage(owner!!)
                } else {
                    result = owner!!.fetchPage(jArr)
                        .toObservable()
                }
            } else {
                result =
                    Observable.error(IOException("Something went wrong"))
            }
        } else {
            result = Observable.error(IOException("Something went wrong"))
        }
        return result
    }

    init {
        this.owner = owner
    }
}
