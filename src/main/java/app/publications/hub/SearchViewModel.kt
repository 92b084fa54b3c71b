/*
 * Runs a search screen over publications, stories, books, interests and suggestions, and hands the
 * results to the UI through LiveData and LiveEvent holders. Queries go out through setQuery,
 * setSearchParams, searchBooks and searchInterests to SearchRepository, BooksRepository and the
 * InterestManager. Results come back in two ways: repository LiveData that the init block feeds
 * into mediator sources, and Rx subscriptions that write into this class's own holders on the main
 * thread. A new books or interests search clears that area's CompositeDisposable first, and
 * onCleared cancels the repository requests and clears all three disposables. Suggestions are
 * rebuilt from the recent searches and the story suggestions whenever either one changes.
 */
package app.publications.hub

import app.publications.ArticlesSearchAppendHandler
import app.publications.ArticlesSearchFailureHandler
import app.publications.SearchRepository
import app.ads.AdvSearchParams
import app.ads2.DeviceTypes
import app.catalog.SearchSuggestion
import app.common.Resource
import app.common.ResourcesManager
import app.common.isError
import app.common.isLoading
import app.common.isSuccess
import app.common.toLoading
import app.common.asLoading
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.search.ArticleSearchParams
import app.search.HistoryItem
import account.InterestManager
import articles.InterestTag
import app.books.BooksRepository
import io.reactivex.disposables.CompositeDisposable
import app.lifecycle.BaseViewModel
import app.lifecycle.LiveEvent
import lifecycle.LiveObserver
import lifecycle.ValueLiveData
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.FunctionAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import android.os.Parcelable

/**
 * appConfiguration is read only while the object is built, for the trial, ads and interests flags.
 */
class SearchViewModel(private val searchRepository: SearchRepository, private val booksRepository: BooksRepository, appConfiguration: AppConfiguration, val resourcesManager: ResourcesManager) : BaseViewModel() {
    /**
     * While this is null, loading reads false.
     */
    var loadingStateLive: LiveData<Resource<Boolean>>? = null
    /** True while a search is loading. */
    val loading: Boolean
        get() = loadingStateLive?.value is Resource.Loading<*>
    /** The newspaper the search screen shows, once no load is running (DialogDismissRunnable). */
    val newspaperData = androidx.lifecycle.MutableLiveData<app.common.Newspaper>()
    var resultStateLive: LiveData<Resource<Boolean>>? = null
    var isFirstLoad: Boolean? = null
    /**
     * Token of the next books page, taken from the last books result; each new books search resets
     * it to null.
     */
    var nextPageToken: String? = null
    /**
     * Must be set before loadInterests or searchInterests do anything, because both are skipped
     * while it is null.
     */
    var interestManager: InterestManager? = null

    val articlesSelection = LiveEvent<SearchResultsAdapter.Item>()
    val booksEnabled = booksRepository.isFeatureEnabled

    val publicationsSelection = LiveEvent<SearchResultsAdapter.Item>()

    var isEmptyState = ValueLiveData<Boolean>()
    internal val isTrialEnabled = appConfiguration.subscription.trialEnabled
    internal val isAdsEnabled = appConfiguration.ads.enabled
    var suggestionsLive = LiveEvent<Resource<List<SearchSuggestion>>>()
    var recentSearchesLive = LiveEvent<Resource<List<HistoryItem>>>()
    /**
     * Number of recent searches requested by loadSuggestions.
     */
    val pageSize = 10

    val suggestionsEvents= ValueLiveData<Resource<List<SearchSuggestion>>>()

    val isSearchEnabled = true

    val articlesEmpty = LiveEvent<Boolean>()
    val interestsLive = LiveEvent<Resource<List<InterestTag>>>()
    val booksLive = LiveEvent<Resource<List<Book>>>()
    var currentBookQuery = ""
    val feedSectionLive = LiveEvent<HomeFeedSection>()
    val queryLive = LiveEvent<String>()
    val selectedBook = LiveEvent<Book>()
    var articlesSource = LiveEvent<Any?>()
    var interestsSource = LiveEvent<Any?>()
    /**
     * Scratch list reused by mergePublicationsResults and cleared at the start of each merge.
     */
    private val selectedNewspapers = ArrayList<Publication>()

    val noResultsEvents = ValueLiveData<Boolean>()
    val isBooksLoaded = LiveEvent<Boolean>()
    val isInterestsLoaded = LiveEvent<Boolean>()

    val searchStateEvents = ValueLiveData<Resource<Boolean>>()
    val reloadEvents = ValueLiveData<Resource<Boolean>>()
    val dismissEvents = ValueLiveData<Resource<Boolean>>()

    internal val selectedFilters = LinkedHashMap<Any, Any?>()

    private val booksPageSize = 20

    val minQueryLength = searchRepository.minQueryLength

    /**
     * Page size that setSearchParams stores in the article params; loadMoreArticles reads it back
     * from the repository.
     */
    val articlesPageSize = 72
    var lastQuery: String = ""

    //Query to be sent with advanced search params when flushPendingArticleSearch() is called
    var pendingArticlesQuery: String = ""

    private val publicationsDisposables = CompositeDisposable()
    private val interestsDisposables = CompositeDisposable()
    private val booksDisposables = CompositeDisposable()

    /**
     * Cancels the repository's search requests, then disposes the books, interests and
     * publications subscriptions, so their callbacks no longer write into this view model's
     * holders.
     */
    override fun onCleared() {
        searchRepository.cancelSearchRequests()
        publicationsDisposables.clear()
        interestsDisposables.clear()
        booksDisposables.clear()
    }

    /**
     * Turns the publications resource into the Boolean state the tab shows. Idle counts as
     * loading, and loading with data already present counts as success. An empty successful list
     * becomes an error, for example query "tea" gives error_searching formatted with "tea".
     */
    private fun toPublicationsState(resource: Resource<*>?): Resource<Boolean> =
        when (resource) {
            is Resource.Idle<*> -> Resource.Loading()
            is Resource.Loading<*> -> if (resource.data == null) Resource.Loading() else Resource.Success(true, false)
            is Resource.Error<*> -> Resource.Error(resource.message, false)
            is Resource.Success<*> -> {
                // Success data is read as a list here, and the message takes the query from the
                // repository, which setQuery updates.
                if ((resource.data as List<*>).isEmpty())
                    Resource.Error(String.format(resourcesManager.getStringResource(R.string.error_searching), searchRepository.queryText), false)
                else Resource.Success(true, false)
            }
            else -> Resource.Success(true, false)
        }

    /**
     * Combines the newspaper search and the featured search into one result, taking the filter,
     * countries, categories, languages, regions, custom categories and stale flag from the
     * featured side.
     */
    fun mergePublicationsResults(): Resource<PublicationsSearchResult> {
        val newspapersLive = searchRepository.newspapersLive.value
        val featuredLive = searchRepository.featuredLive.value

        return when {
            // both searches failed: the first error is passed on unchanged
            newspapersLive != null && newspapersLive.isError() && featuredLive != null && featuredLive.isError() -> newspapersLive
            // Reached when either side is missing, idle or still loading. If at least one side has
            // started the result is Loading, and if neither has started it is Idle. If one side
            // failed and the other succeeded, control falls through to the merge, where a side
            // with no data adds no newspapers.
            newspapersLive == null || !newspapersLive.isSuccess() && !newspapersLive.isError()
                    || featuredLive == null || !featuredLive.isSuccess() && !featuredLive.isError() ->
                if (newspapersLive != null && newspapersLive !is Resource.Idle<*> || featuredLive != null && featuredLive !is Resource.Idle<*>) Resource.Loading<PublicationsSearchResult>() else Resource.Idle<PublicationsSearchResult>()
            else -> {
                // newspapers of the first search come first, followed by the other search's ones not listed yet
                selectedNewspapers.clear()
                (newspapersLive.data as PublicationsSearchResult?)?.newspapers?.data?.apply {
                    selectedNewspapers.addAll(this)
                }
                val otherNewspapers = (featuredLive.data as PublicationsSearchResult?)?.newspapers?.data.orEmpty()
                // Duplicates are found through Publication equality. For example, newspapers [A,
                // B] and featured [B, C] merge to [A, B, C].
                val list = otherNewspapers.filterNot { selectedNewspapers.contains(it) }.toMutableList()
                list.addAll(0, selectedNewspapers)
                // With no featured result the default newspaper filter is used.
                val filter = (featuredLive.data as PublicationsSearchResult?)?.filter ?: NewspaperFilters.defaultFilter()
                PublicationsSearchResult(filter, Resource.Success<List<Publication>>(list, false), (featuredLive.data as PublicationsSearchResult?)?.countries.orEmpty(), (featuredLive.data as PublicationsSearchResult?)?.categories.orEmpty(), (featuredLive.data as PublicationsSearchResult?)?.languages.orEmpty(), (featuredLive.data as PublicationsSearchResult?)?.regions, (featuredLive.data as PublicationsSearchResult?)?.customCategories).run {
                    Resource.Success(this, featuredLive.stale)
                }
            }
        }
    }

    /**
     * Builds the suggestion list while the recent searches have loaded. Any other state of recent
     * searches decides the result alone, whatever the stories hold.
     */
    private fun buildSuggestionItems(): Resource<List<SearchSuggestion>> {
        val recentSearches = recentSearchesLive.value
        val stories = searchRepository.storySuggestionsLive.value

        return when (recentSearches) {
            is Resource.Success -> {
                // Recent searches are cut to one section's size only when there are stories to
                // show below them.
                val limitRecentSearches = stories is Resource.Success && stories.data.isNotEmpty()
                // Worked example on a phone: 10 recent searches and 6 stories give
                // ClearHistoryItem, 4 history items, StoriesHeader and 4 stories. With no stories,
                // all 10 history items are listed and no header is added.
                val itemsCountPerSection = if (DeviceTypes.isTablet()) 8 else 4
                val list = ArrayList<SearchSuggestion>()
                if (recentSearches.data.isNotEmpty()) {
                    // The clear-history entry is only added when there is history to clear.
                    list.add(SearchSuggestion.ClearHistoryItem)
                    if (limitRecentSearches)
                        list.addAll(recentSearches.data.take(itemsCountPerSection).map { SearchSuggestion.HistoryItem(it.text) })
                    else
                        list.addAll(recentSearches.data.map { SearchSuggestion.HistoryItem(it.text) })
                }
                if (stories is Resource.Success && stories.data.isNotEmpty()) {
                    list.add(SearchSuggestion.StoriesHeader)
                    list.addAll(stories.data.take(itemsCountPerSection).map { SearchSuggestion.StorySuggestionItem(it.text) })
                }
                Resource.Success(list, false)
            }
            is Resource.Error -> Resource.Error(recentSearches.message, recentSearches.recoverable)
            else -> Resource.Loading()
        }
    }

    /**
     * Returns every search area to its empty start. Books go to Idle without a request, and
     * interests are searched with an empty query. The pending query is cleared before the article
     * params are replaced, so a later flushPendingArticleSearch has nothing old to send.
     */
    fun resetSearch() {
        setQuery("", false)
        if (isTrialEnabled) searchInterests("")
        if (booksEnabled) searchBooks("")
        pendingArticlesQuery  = ""
        setSearchParams(AdvSearchParams("", "Articles"))
        searchRepository.resetSearch()
        selectedFilters.clear()
    }

    /**
     * Member extension, callable only inside this class. It is true for null, Idle, or loading
     * with no data yet.
     */
    fun Resource<*>?.isEmptyOrIdle() =
            this == null || this is Resource.Idle<*> || isLoading() && data == null

    /**
     * The recent searches are marked as loading before the request. Each change reaches
     * suggestionsLive through the source added in init.
     */
    fun loadSuggestions() {
        with (recentSearchesLive) { value = value.toLoading() }
        // Data in the result wins over its state. An error is stored with an empty, recoverable
        // message, and other states without data keep the value they had.
        searchRepository.loadRecentSearches(pageSize) { result ->
            val list = result.data as List<HistoryItem>?
            if (list != null) {
                recentSearchesLive.value = Resource.Success(list, false)
            } else if (result is Resource.Loading<*>) {
                recentSearchesLive.value = recentSearchesLive.value.toLoading()
            } else if (result is Resource.Error<*>) {
                recentSearchesLive.value = Resource.Error("", true)
            }
        }
    }

    /**
     * Loads the next page of interests and appends it to the ones already shown.
     */
    fun loadInterests() {
        // Returns while a page is already loading, so one page is not requested twice.
        if (interestsLive.value is Resource.Loading<*>) return

        interestManager?.apply {
            // The current list is captured before the value turns to loading, so the loaded page
            // is appended to the earlier pages.
            val previous = interestsLive.value?.data
            interestsLive.value = interestsLive.value?.asLoading(loadingMore = true)

            // The Success flag is true when the page came back full. For example, 20 earlier
            // interests, a 20-item page and maxInterests of 20 give 40 items with the flag set.
            interestsDisposables.add(loadInterests().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .cache()
                    .subscribe({ loaded ->
                        interestsLive.value = Resource.Success(previous.orEmpty() + loaded, loaded.size >= maxInterests)
                    }, {
                        Logger.error(it)
                        interestsLive.value = Resource.Error(resourcesManager.getStringResource(R.string.error_contacting_server), true)
                    }))
        }
    }

    fun openInterest(interest: InterestTag) {
        // Sends a new tag with the same id and title and 0.0 as its third value; postValue allows
        // the call from any thread.
        feedSectionLive.postValue(HomeFeedSection(InterestTag(interest.id, interest.title, 0.0)))
    }

    /**
     * The field is what loadMoreArticles reads, and the LiveData tells observers of the new
     * params.
     */
    fun setSearchParams(params: AdvSearchParams) {
        val searchParams = ArticleSearchParams(params, articlesPageSize)
        searchRepository.searchArticleParams = searchParams
        searchRepository.articleParamsLive.value = searchParams
    }

    fun flushPendingArticleSearch() {
        // Sends the pending query once, then clears it, and does nothing when no query is pending.
        if (pendingArticlesQuery.length > 0) {
            setSearchParams(AdvSearchParams(pendingArticlesQuery, "Articles"))
            pendingArticlesQuery = ""
        }
    }

    /**
     * Clears the last books subscription first, so a result for an older query cannot overwrite a
     * newer one.
     */
    fun searchBooks(query: String) {
        booksDisposables.clear()
        nextPageToken = null
        // An empty query sends no request and leaves the books at Idle.
        if (query.isEmpty()) {
            currentBookQuery = ""
            booksLive.value = Resource.Idle()
            return
        }
        booksLive.value = Resource.Loading()

        // The result is delayed by the debounce duration. If another search clears the
        // subscription within that window, the delayed result is dropped.
        booksDisposables.add(booksRepository.search(query, booksPageSize, null).delay(
                searchRepository.debounceDuration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache()
                .subscribe({
                    currentBookQuery = query.toCharArray().run { String(this) }
                    // The result is written only if booksLive still holds a value; otherwise it
                    // stays null. The flag is true while the response carries a next page token.
                    booksLive.value = if (booksLive.value != null) Resource.Success(it.items, it.nextPageToken != null) else null

                    nextPageToken = it.nextPageToken
                }, {
                    Logger.error(it)
                    booksLive.value = Resource.Error(resourcesManager.getStringResource(R.string.error_contacting_server), true)
                }))
    }

    /**
     * Unlike searchBooks this runs even for an empty query, which is how resetSearch refreshes the
     * interests. The earlier subscription is cleared and the result is delayed in the same way.
     */
    fun searchInterests(query: String) {
        interestManager?.apply {
            interestsDisposables.clear()
            interestsLive.value = Resource.Loading()

            interestsDisposables.add(search(query).delay(
                    searchRepository.debounceDuration, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .cache()
                    .subscribe({
                        // The flag is set when the result fills a page (size at least
                        // maxInterests), and the result is written only while interestsLive holds
                        // a value.
                        interestsLive.value = if (interestsLive.value != null) Resource.Success(it, it.size >= maxInterests) else null

                    }, {
                        Logger.error(it)
                        interestsLive.value = Resource.Error(resourcesManager.getStringResource(R.string.error_contacting_server), true)
                    }))
        }
    }

    /**
     * Fetches the next page of stories with the repository's current params, sort order and
     * article flag, and appends it to the items already shown.
     */
    fun loadMoreArticles() {

        if (searchRepository.articlesLiveData.value is Resource.Loading<*>)
            return

        // Nothing is loaded while the list is empty or missing, because there is nothing to append
        // to.
        val items = searchRepository.articlesLiveData.value?.data?.items.takeIf { !it.isNullOrEmpty() }
            ?: return

        val loading = searchRepository.articlesLiveData.value?.asLoading(loadingMore = true) ?: return
        loading?.apply { searchRepository.articlesLiveData.value = this }

        // The subscription is kept in the repository's own disposables. The append handler gets
        // the loading state and the earlier items, and the failure handler gets the loading state.
        searchRepository.articlesDisposables.add(searchRepository.loadArticles(
                searchRepository.searchArticleParams.advParams, searchRepository.searchArticleParams.pageSize,
                searchRepository.sortOrder, searchRepository.articleEnabled)
                .subscribe(
                        ArticlesSearchAppendHandler(searchRepository, loading, items),
                        ArticlesSearchFailureHandler(searchRepository, loading)))
    }

    /**
     * The query text is stored first because toPublicationsState builds its empty-result message
     * from it.
     */
    fun setQuery(query: String, downloadedOnly: Boolean) {
        searchRepository.queryText = query
        if (downloadedOnly) {
            // With downloadedOnly, the publication search is limited to downloaded titles sorted
            // by title. The catalog search below runs in every case, with its current sorting.
            searchRepository.publicationSearch.filter = NewspaperFilter(NewspaperFilter.Mode.Downloaded,
                    AppContainer.current().appContext.getString(R.string.downloaded), NewspaperFilter.Sort.Title)

           searchRepository.publicationSearch.search(query)
        }

        searchRepository.catalogSearch.search(query, searchRepository.catalogSearch.sorting)
    }

    /**
     * Stores suggestions the same way loadSuggestions stores recent searches: data wins, loading
     * keeps the old value, and an error gets an empty recoverable message.
     */
    fun postSuggestions(resource: Resource<List<SearchSuggestion>>) {
        val list = resource.data
        if (list != null) {
            suggestionsLive.value = Resource.Success(list, false)
        } else if (resource is Resource.Loading<*>) {
            suggestionsLive.value = suggestionsLive.value.toLoading()
        } else if (resource is Resource.Error<*>) {
            suggestionsLive.value = Resource.Error("", true)
        }
    }

    /**
     * Wraps a lambda as a LiveObserver whose identity is the lambda. Two adapters around the same
     * function are equal, so an observer can be found again by its function.
     */
    class ObserverAdapter(private val function: (Any?) -> Unit) : LiveObserver<Any?>, FunctionAdapter {

        override fun equals(other: Any?): Boolean {
            // Equal only to an object that is both a LiveObserver and a FunctionAdapter and wraps
            // an equal function.
            return if (other is LiveObserver<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
        }

        /**
         * Hashes the wrapped function, matching equals.
         */
        override fun hashCode(): Int {
            return this.function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun onChanged(value: Any?) {
            this.function(value)
        }
    }

    /**
     * The search repository, as the results list reads the query and sort order from it.
     */
    val repository: SearchRepository
        get() = searchRepository

    val interestsEnabled = appConfiguration.features.interestsEnabled

    /**
     * Scroll states of the results carousels, kept while the list rows are recycled.
     */
    val carouselStates = HashMap<String, Parcelable?>()

    /**
     * Whether the sectioned results show the button that loads the stories.
     */
    val showLoadStories = ValueLiveData<Boolean>()

    /**
     * The publications found: the newspaper and the featured search merged, see
     * mergePublicationsResults.
     */
    val publicationsSource: LiveData<Resource<PublicationsSearchResult>> = MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
        // Each repository source gets an observer built from this mediator and this view model.
        // MediatorLiveData only observes its sources while it has an active observer.
        addSource(searchRepository.newspapersLive, Observer(SearchResultPublisher(this, this@SearchViewModel)))
        addSource(searchRepository.featuredLive, Observer(SearchResultEmitter(this, this@SearchViewModel)))
    }

    /**
     * The suggestions under the search field: the recent searches, then the stories suggested for
     * the query.
     */
    val searchSuggestions: LiveData<Resource<List<SearchSuggestion>>>
        get() = suggestionsLive

    /** The suggestions shown while nothing is typed; the same list as [searchSuggestions]. */
    val trendingSuggestions: LiveData<Resource<List<SearchSuggestion>>>
        get() = suggestionsLive

    /** True while the search screen takes the touches, so a touch on it closes the keyboard. */
    val isSearchActive = ValueLiveData(true)

    /** Set to ask the results to go back to their empty start; the screen sets it back to null. */
    val resetRequest = ValueLiveData<Boolean?>()

    /** The results tab chosen: All, or the one section shown. */
    val selectedFilter: LiveData<SearchResultsAdapter.Item>
        get() = publicationsSelection

    /** Loads the recent searches and the suggested stories again. */
    fun updateSuggestions() = loadSuggestions()

    /**
     * The init block comes after publicationsSource in the file, so that property is already built
     * when it is added as a source here.
     */
    init {
        // The results list reads the repository's story results through articlesSource.
        articlesSource.addSource(searchRepository.articlesLiveData) { articlesSource.value = it }
        // The publications tab reads the titles found through interestsSource, and the state of
        // that search (of its list of titles, once found) through searchStateEvents.
        interestsSource.addSource(publicationsSource) {
            interestsSource.value = it
            searchStateEvents.value = toPublicationsState((it as? Resource.Success)?.data?.newspapers ?: it)
        }
        // Both sources rebuild the whole list from their current values, so the order in which
        // they arrive does not change the result.
        suggestionsLive.addSource(recentSearchesLive) { StateUpdateLambda(this)(buildSuggestionItems()) }
        suggestionsLive.addSource(searchRepository.storySuggestionsLive) { StateUpdateLambda(this)(buildSuggestionItems()) }
    }
}
