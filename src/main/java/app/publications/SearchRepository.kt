package app.publications

import java.util.concurrent.TimeUnit
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.processors.PublishProcessor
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
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.di4.AppContainer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest

class SearchRepository(
    val publicationsSearchRepository: PublicationSearch,
    val localPublicationsSearchRepository: PublicationSearch
) {
    var continuationToken = 0
    lateinit var searchArticleParams: ArticleSearchParams
    var queryTokens: ArrayList<String>? = null

    val debounceDuration = 300L

    val disposables = CompositeDisposable()
    val searchDisposables = CompositeDisposable()
    val filterDisposables = CompositeDisposable()
    val cacheHelper = CacheHelper()

    /**
     * 18 is three whole batches of batchSize 6.
     */
    val pageSize = 18

    val searchParamsSubject = PublishProcessor.create<ArticleSearchParams>()
    val queryTextSubject = PublishProcessor.create<String>()

    var libraryItems: Resource<List<LibraryItem>> = Resource.Idle()
    var historyItems: Resource<List<HistoryItem>> = Resource.Idle()

    val firstPage = 1

    var searchResultsState = MutableLiveData<Resource<List<SearchRequests.SearchSuggestion>>>()

    val articlesLiveData = MutableLiveData<Resource<ArticlesSearchResult>>()
    var publicationsLiveData = MediatorLiveData<Resource<PublicationsSearchResult>>()

    val articleBuffer = ArrayList<Article>()

    val batchSize = 6

    var sortOrder = SortOrder.Relevance

    var queryText = ""

    /** The text in the search field, as typed (queryText is the debounced one that is searched). */
    val searchQuery = MutableLiveData<String>()

    /** The area of the server's search history that the search screen reads and clears. */
    val service: Int
        get() = recentSearchesArea

    /**
     * Initializers run in declaration order, so the filter is set before filterLiveData reads
     * resultsState below.
     */
    init {
        publicationsSearchRepository.filter = defaultFilter()
        articlesLiveData.value = Resource.Idle()
    }

    var filterLiveData = publicationsSearchRepository.resultsState

    /**
     * Assigned in the init block below; both subjects share debounceDuration and differ only in
     * their handler.
     */
    var searchSubscription: LambdaSubscriber<*>
    var queryDebounceSubscription: LambdaSubscriber<*>

    init {
        // Successful local results keep only publications whose cid matches a user item, and null
        // data becomes an empty list. Every other state passes through unchanged.
        publicationsLiveData.addSource(localPublicationsSearchRepository.resultsState) { resource ->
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
                publicationsLiveData.value = Resource.Success(filtered, false)
            } else {
                publicationsLiveData.value = resource
            }
        }

        searchSubscription = FlowableOnBackpressureLatest(searchParamsSubject)
            .debounce(debounceDuration, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ArticleSearchParamsHandler(this)) as LambdaSubscriber<*>

        queryDebounceSubscription = FlowableOnBackpressureLatest(queryTextSubject)
            .debounce(debounceDuration, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QueryTextHandler(this)) as LambdaSubscriber<*>
    }

    /**
     * Mapping the response also updates continuationToken and queryTokens on this repository.
     * searchArticleParams must already be set, or reading it throws.
     */
    fun searchArticles(params: AdvSearchParams, page: Int, pageSize: Int, sort: SortOrder?): Single<List<Article>> {
        return SearchRequestBuilder.searchArticles(params, pageSize, page, sort ?: SortOrder.Relevance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map<List<Article>> { response: JsonElement ->
                val result = response.asJsonObject
                val list: MutableList<Article> = ArrayList()
                if (result.has("continuationToken")) {
                    // Without a token in the response, the previous value stays.
                    continuationToken = result["continuationToken"].asInt
                }
                // The query text is always the first token, followed by any tokens from the
                // response.
                val queryTokens = mutableListOf(searchArticleParams.advParams.text)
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
                                val article = parser.parseArticle(
                                    item.asJsonObject,
                                    true
                                )
                                if (article != null)
                                    list.add(app.catalog.items.ArticleItem(article))
                            } catch (t: Throwable) {
                                Timber.tag("SearchRepository")
                                Timber.w(t)
                            }
                        }
                    }
                }
                list
            }
    }

    /**
     * Shortest query text searched for, as for the typed-word suggestions.
     */
    val minQueryLength = 3

    /**
     * Area of the server's search history that holds the recent searches.
     */
    val recentSearchesArea = 4

    /**
     * Rows asked of the server's story recommendations.
     */
    val storySuggestionsCount = 8

    /**
     * Whether the next pages of stories are loaded; off, loadArticles gives an empty page.
     */
    var articleEnabled = true

    /**
     * The publication the stories were searched in, or null for all publications.
     */
    var publicationId: String? = null

    /**
     * Page loads after the first one; kept apart from searchDisposables, which a new search clears.
     */
    val articlesDisposables = CompositeDisposable()

    /**
     * The user's own titles: the search the downloaded-only mode narrows.
     */
    val publicationSearch: PublicationSearch
        get() = localPublicationsSearchRepository

    /**
     * The user's own titles found, listed first in the merged result.
     */
    val newspapersLive: LiveData<Resource<PublicationsSearchResult>>
        get() = publicationsLiveData

    /**
     * The catalog titles found; the filter and its facets of the merged result come from here.
     */
    val featuredLive: LiveData<Resource<PublicationsSearchResult>>
        get() = publicationsSearchRepository.resultsState

    /**
     * The server's story recommendations for the query text.
     */
    val storySuggestionsLive: LiveData<Resource<List<SearchRequests.SearchSuggestion>>>
        get() = searchResultsState

    /**
     * Each article search set here goes through the debounced search; one with empty text drops
     * the search still running and sets the stories back to Idle.
     */
    val articleParamsLive = MutableLiveData<ArticleSearchParams>()

    init {
        articleParamsLive.observeForever { params ->
            if (params.advParams.text.isEmpty()) {
                searchDisposables.clear()
                articlesLiveData.value = Resource.Idle()
            } else {
                searchParamsSubject.onNext(params)
            }
        }
    }

    /**
     * The next page of stories, read on from the continuation token of the last response.
     */
    fun loadArticles(params: AdvSearchParams, pageSize: Int, sort: SortOrder?, enabled: Boolean): Single<List<Article>> {
        if (!enabled) return Single.just(emptyList())
        return searchArticles(params, continuationToken, pageSize, sort)
    }

    /**
     * Recent searches from the server's history, starting with the query text; each state is
     * handed to the callback. The story recommendations for the query are loaded with them.
     */
    fun loadRecentSearches(pageSize: Int, callback: (Resource<List<HistoryItem>>) -> Unit) {
        historyItems = historyItems.toLoading()
        callback(historyItems)
        disposables.add(SearchRequests.getHistory(queryText, recentSearchesArea, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                historyItems = Resource.Success(items, false)
                callback(historyItems)
            }, { error ->
                historyItems = historyItems.toError(error.message ?: "", false)
                callback(historyItems)
            }))
        loadStorySuggestions()
    }

    /**
     * Without query text there is nothing to recommend, and the suggestions go back to Idle.
     */
    fun loadStorySuggestions() {
        if (queryText.isEmpty()) {
            searchResultsState.value = Resource.Idle()
            return
        }
        searchResultsState.value = Resource.Loading(searchResultsState.value?.data)
        disposables.add(SearchRequests.getRecommendations(queryText, storySuggestionsCount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                searchResultsState.value = Resource.Success(list, false)
            }, { error ->
                searchResultsState.value = Resource.Error(error.message ?: "", false)
            }))
    }

    fun cancelSearchRequests() {
        searchDisposables.clear()
        articlesDisposables.clear()
        disposables.clear()
        publicationsSearchRepository.cancelSearch()
        localPublicationsSearchRepository.cancelSearch()
    }

    /**
     * Drops every running request and sets the results, the paging state and the filters back to
     * their start; the recent searches stay.
     */
    fun resetSearch() {
        cancelSearchRequests()
        queryText = ""
        continuationToken = 0
        queryTokens = null
        articleBuffer.clear()
        articlesLiveData.value = Resource.Idle()
        searchResultsState.value = Resource.Idle()
        publicationsSearchRepository.filter = defaultFilter()
        localPublicationsSearchRepository.filter = defaultFilter()
        publicationsSearchRepository.resultsState.value = Resource.Idle()
        localPublicationsSearchRepository.resultsState.value = Resource.Idle()
    }

    /**
     * The titles search by query text: the text goes through the debounced queryTextSubject to
     * the catalog titles and the user's own titles; the sorting is the catalog search's.
     */
    inner class CatalogSearch {
        val sorting: NewspaperFilter.Sort
            get() = publicationsSearchRepository.filter.sort

        /**
         * Empty text searches nothing: the running searches stop and both results go back to Idle.
         */
        fun search(query: String, sorting: NewspaperFilter.Sort) {
            publicationsSearchRepository.filter.setSort(sorting)
            if (query.isEmpty()) {
                publicationsSearchRepository.cancelSearch()
                localPublicationsSearchRepository.cancelSearch()
                publicationsSearchRepository.resultsState.value = Resource.Idle()
                localPublicationsSearchRepository.resultsState.value = Resource.Idle()
                return
            }
            queryTextSubject.onNext(query)
        }
    }

    val catalogSearch = CatalogSearch()

    /**
     * The stories found, see [articlesLiveData].
     */
    val searchResult: MutableLiveData<Resource<ArticlesSearchResult>>
        get() = articlesLiveData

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
