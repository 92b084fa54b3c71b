package app.publications

import app.account4.CacheHelper
import app.account4.SearchRequestBuilder
import app.account4.SearchRequests
import app.account4.SortOrder
import app.catalog.items.Article
import app.common.Resource
import app.search.ArticleSearchParams
import app.search.HistoryItem
import app.ads.AdvSearchParams
import app.ads2.ArticleDataProvider
import app.library.LibraryItem
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.di4.AppContainer

class SearchRepository(
    val publicationsSearchRepository: PublicationsSearch,
    val localPublicationsSearchRepository: PublicationSearch
) {
    var continuationToken = 0
    lateinit var searchArticleParams: ArticleSearchParams
    var queryTokens: ArrayList<String>? = null

    val debounceDuration = 300L

    val disposables = mr.a_2()
    val searchDisposables = mr.a_2()
    val filterDisposables = mr.a_2()
    val cacheHelper = CacheHelper()

    /**
     * 18 is three whole batches of batchSize 6.
     */
    val pageSize = 18

    val searchParamsSubject = fs.b_2<ArticleSearchParams>()
    val queryTextSubject = fs.b_2<String>()

    var libraryItems: Resource<List<LibraryItem>> = Resource.Idle()
    var historyItems: Resource<List<HistoryItem>> = Resource.Idle()

    val firstPage = 1

    var searchResultsState = s1.n_2<Resource<List<SearchRequests.SearchSuggestion>>>()

    val articlesLiveData = s1.n_2<Resource<ArticlesSearchResult>>()
    var publicationsLiveData = s1.l<Resource<PublicationsSearchResult>>()

    val articleBuffer = ArrayList<Article>()

    val batchSize = 6

    var sortOrder = SortOrder.Relevance

    var queryText = ""

    /**
     * Initializers run in declaration order, so the filter is set before filterLiveData reads
     * resultsState below.
     */
    init {
        publicationsSearchRepository.filter = defaultFilter()
        articlesLiveData.k(Resource.Idle())
    }

    var filterLiveData = publicationsSearchRepository.resultsState

    /**
     * Assigned in the init block below; both subjects share debounceDuration and differ only in
     * their handler.
     */
    var searchSubscription: `as`.c_2
    var queryDebounceSubscription: `as`.c_2

    init {
        // Successful local results keep only publications whose cid matches a user item, and null
        // data becomes an empty list. Every other state passes through unchanged.
        publicationsLiveData.m(localPublicationsSearchRepository.resultsState) { resource ->
            if (resource is Resource.Success && resource.data.newspapers is Resource.Success) {
                val result = resource.data
                val items = AppContainer.current().userRepository.items()
                val filtered = result.copy(
                    newspapers = Resource.Success(
                        result.newspapers.data?.filter { publication ->
                            items.any { h ->
                                h.cid == publication.cid
                            }
                        } ?: emptyList(),
                        false
                    )
                )
                publicationsLiveData.k(Resource.Success(filtered, false))
            } else {
                publicationsLiveData.k(resource)
            }
        }

        searchSubscription = tr.x_2(searchParamsSubject)
            .e(debounceDuration)
            .o(gs.a_2.b)
            .i(lr.a_2.a())
            .j(ArticleSearchParamsHandler(this)) as `as`.c_2

        queryDebounceSubscription = tr.x_2(queryTextSubject)
            .e(debounceDuration)
            .o(gs.a_2.b)
            .i(lr.a_2.a())
            .j(QueryTextHandler(this)) as `as`.c_2
    }

    /**
     * Mapping the response also updates continuationToken and queryTokens on this repository.
     * searchArticleParams must already be set, or reading it throws.
     */
    fun searchArticles(params: AdvSearchParams, page: Int, pageSize: Int, sort: SortOrder?): kr.u_2<List<Article>> {
        return SearchRequestBuilder.searchArticles(params, page, pageSize, sort)
            .x()
            .s<List<Article>> { response: JsonElement ->
                val result = response.asJsonObject
                val list: MutableList<Article> = ArrayList()
                if (result.has("continuationToken")) {
                    // Without a token in the response, the previous value stays.
                    continuationToken = result["continuationToken"].asInt
                }
                // The query text is always the first token, followed by any tokens from the
                // response.
                val queryTokens = mutableListOf(searchArticleParams.query.text())
                if (result.has("queryTokens")) {
                    val element = (result["queryTokens"])
                    if (element?.isJsonArray == true) {
                        val jsonArray = element.asJsonArray
                        queryTokens.addAll(jsonArray.map { it.asString })
                    }
                }
                this@SearchRepository.queryTokens = queryTokens as ArrayList<String>
                if (result.has("items")) {
                    val element = result["items"]
                    // A missing or empty items array yields an empty list.
                    if (element.isJsonArray && element.asJsonArray.size() > 0) {
                        val parser = ArticleDataProvider()
                        for (item in element.asJsonArray) {
                            // An item that fails to parse is logged and skipped, and a null result
                            // is dropped; the rest of the page still loads.
                            try {
                                val article = parser.parse(
                                    item.asJsonObject,
                                    true
                                )
                                if (article != null)
                                    list.add(article)
                            } catch (t: Throwable) {
                                wx.a_2.o("SearchRepository")
                                wx.a_2.l(t)
                            }
                        }
                    }
                }
                list
            }
            .C(gs.a_2.c)
            .t(lr.a_2.a())
    }

    companion object {
        // Only whole batches of batchSize go into the list; the remainder waits in articleBuffer.
        fun distributeArticles(repository: SearchRepository, items: MutableList<Article>, newItems: List<Article>) {
            // Cleared on every call, including empty input, so leftovers from an earlier call are
            // never carried over.
            repository.articleBuffer.clear()
            if (newItems.isEmpty()) return
            val size = items.size
            // Total rounded down to a whole batch. With batchSize 6, 4 items and 5 new ones, this
            // gives 9 rounded down to 6.
            val batchedSize = (((size + newItems.size) / repository.batchSize) * repository.batchSize)
            // Everything is added when the total is already whole batches or no new batch boundary
            // lies above the current size. For example, 8 items plus 3 new gives 6, which is not
            // above 8.
            if (batchedSize <= size || batchedSize == size + newItems.size) {
                items.addAll(newItems)
                return
            }
            var index = 0
            newItems.forEach {
                val current = index++
                if (current < 0) throw ArithmeticException("Index overflow")
                // (index - 1) is this item's position among newItems. In the 4 + 5 case, 2 items
                // fill the list to 6 and 3 go to the buffer.
                if ((index - 1) + size < batchedSize)
                    items.add(it)
                else
                    repository.articleBuffer.add(it)
            }
        }
    }
}
