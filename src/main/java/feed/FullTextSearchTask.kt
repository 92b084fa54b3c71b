/*
 * Runs a full-text search as a feed: loadPage asks for 20 results on the current page ordered by
 * relevance and maps them with SearchResultMapper, or falls back to ContentLoader when offline.
 * loadItems marks each result that has a RegionId as an article and fetches all of them by id.
 * reset sets page back to 0 and clears done.
 */
package feed

import app.account4.SearchRequestBuilder
import app.account4.SortOrder
import app.ads.AdvSearchParams
import app.common.ContentLoader
import app.common.NetworkUtils
import app.di4.AppContainer
import app.search.SearchResultMapper
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.HashSet
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.internal.operators.observable.ObservableFromCallable

/**
 * Full Text Search feed
 */
class FullTextSearchTask constructor(
        service: Service?,
        val searchParams: AdvSearchParams
) : BaseFeed(service) {

    var page = 0
    var done: Boolean = false

    override fun isExhausted() = done
    override fun reset() {
        done = false
        page = 0
    }

    /**
     * Builds a fresh map on each read, so the language fetchByIds adds stays in that one copy.
     */
    override val params: HashMap<String, String> get() = object : HashMap<String, String>() {
        init {
            this["socialInfoArticles"] = ""
            this["comment"] = "LatestByAll"
        }
    }

    override val listKey: String
        get() = "search"

    /**
     * Unlike the base version, every result with a RegionId is fetched by id even if it carries
     * data; the page objects are changed in place, so a result {"RegionId":"r1"} becomes
     * {"RegionId":"r1","Id":"r1","Type":1} and "r1" is requested.
     */
    override fun loadItems(page: JsonArray, params: HashMap<String, String>): Single<List<Article>> {
        val articleIdsToCreate = HashSet<String>()
        page.forEach {
            val obj = it.asJsonObject

            // Skips results where RegionId is absent or JSON null; they get no Id or Type.
            if (obj.get("RegionId") != null && !obj.get("RegionId").isJsonNull) {
                val id = obj.get("RegionId").asString
                obj.addProperty("Id", id)
                obj.addProperty("Type", 1) // article
                articleIdsToCreate.add(id)
            }
        }
        // The fetched response goes through ArticlesExtractor before ItemsMapper turns it into
        // items.
        return transformDataAndReplaceErrors(
                fetchByIds(articleIdsToCreate, params)
                        .observeOn(Schedulers.computation())
                        .map(ArticlesExtractor.INSTANCE)
        )
    }

    override fun loadPage(): Observable<MutableList<Article>> {
        // search only ever applies to remote stuff
        val isOnline = NetworkUtils.isConnected() && !AppContainer.current().serviceProvider.isOffline
        if (!isOnline) {
            @Suppress("UNCHECKED_CAST")
            return ObservableFromCallable(ContentLoader(this, 1)) as Observable<MutableList<Article>>
        }

        return SingleFlatMapObservable(
                SearchRequestBuilder.searchArticles(searchParams, 20, page, SortOrder.Relevance)
                        .observeOn(Schedulers.computation()),
                SearchResultMapper(this, 1)
        )
    }
}
