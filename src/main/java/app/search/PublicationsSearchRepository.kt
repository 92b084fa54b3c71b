package app.search

import app.account4.CollectionItemsMapper
import app.results.SearchItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * Searches the titles of a service's catalogue on the server, a page of the factory's size at a
 * time.
 */
class PublicationsSearchRepository(private val api: SearchApiFactory) {

    /**
     * How the titles found are ordered: best ranked first, or by title.
     */
    enum class SortType(val orderBy: String) { Relevance("rank desc"), Title("title") }

    /**
     * The titles found for the query on the page (from 0), by their cid, in the server's order.
     */
    fun search(service: Service, query: String, page: Int, sorting: SortType): Single<List<SearchItem>> =
        api.publications(service, query, sorting.orderBy, page).get()
            .map { json -> CollectionItemsMapper.CATALOG_ITEMS.apply(json).map { SearchItem(it.catalogId) } }
}
