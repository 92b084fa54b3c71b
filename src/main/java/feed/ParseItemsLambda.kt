/*
 * Turns one JSON page response into an Observable of feed items for a CollectionDataProvider. A
 * present, non-null LastToken in Meta becomes the owner's startToken. An empty Items array marks
 * the owner done and emits a list that holds an EndMarker if the owner is enabled, and is empty
 * otherwise. A non-empty array goes to the owner's fetchPage and then through HideItemsFilter. A
 * response without an Items array fails with an IOException.
 */
package feed

import com.google.gson.JsonElement
import app.catalog.items.EndMarker
import io.reactivex.Observable
import java.io.IOException

class ParseItemsLambda(owner: CollectionDataProvider) :
    Function1<JsonElement, Observable<List<Any?>>> {
    var owner: CollectionDataProvider? = null
    override fun invoke(jsonElement: JsonElement): Observable<List<Any?>> {
        val root = jsonElement.asJsonObject
        if (root.has("Items")) {
            // Meta is read whenever Items exists. If Meta is missing, this line throws instead of
            // emitting the IOException below.
            val meta = root["Meta"].asJsonObject
            if (meta.has("LastToken")
                && !meta["LastToken"].isJsonNull
            ) {
                owner!!.startToken = meta["LastToken"].asString
            }
            val jItems = root["Items"]
            if (jItems.isJsonArray) {
                val jArr = jItems.asJsonArray
                if (jArr.size() == 0) {
                    owner!!.done = true
                    val endList = ArrayList<Any?>()
                    if (owner!!.isEnabled()) endList.add(EndMarker())
                    return Observable.just(endList)
                }
                return owner!!.fetchPage(jArr)
                    .map<List<Any?>>(HideItemsFilter(owner!!))
                    .toObservable()
            }
        }
        return Observable.error(IOException("Something went wrong"))
    }

    init {
        this.owner = owner
    }
}
