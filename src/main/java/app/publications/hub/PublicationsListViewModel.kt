package app.publications.hub

import androidx.lifecycle.LiveData
import app.lifecycle.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.common.ContextResources
import app.common.Resource
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.factories.CoBrandingUseCases
import app.publications.LatestIssuesRepository
import app.publications.PublicationSearch
import com.evsanor.pressreader.android.core.Service
import app.books.BooksRepository
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.Publication.PublicationType
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.publications.hub.FilterDataSource.FilterData
import app.bus.EventBus
import app.events.CatalogSnapshot
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hub view model that routes a search to the books repository, the plain text search, or the
 * latest-issues loader, depending on the current filter.
 */
class PublicationsListViewModel(
  private val booksRepository: BooksRepository,
  val resourcesManager: ContextResources,
  private val getCoBrandingUseCases: CoBrandingUseCases,
  val searchRepository: PublicationSearch,
  private val featuredContentRepository: FeaturedContentRepository,
  appConfiguration: AppConfiguration
) : BaseViewModel(), FilterDataSource {

  private val disposables = CompositeDisposable()

  val isFeatureEnabled = appConfiguration.features.enabled

  private val cid by lazy { searchRepository.filter.c }
  var query: String = ""
  var filter: NewspaperFilter? = null
  var restrictedAccess: Boolean? = null
  var isPaged: Boolean? = null

  private val searchHandler = LatestIssuesRepository()

  /**
   * Stops the pending book requests and the repository search and empties the issues cache, so
   * nothing writes to this model once it is cleared.
   */
  override fun onCleared() {
    disposables.clear()
    searchRepository.resultsState.removeObserver(searchResultsObserver)
    searchRepository.cancelSearch()
    searchHandler.clearCache()
  }

  private val navigationEvents: MutableLiveData<PublicationsEvent> = MutableLiveData()

  val messages: MutableLiveData<FilterData> = MutableLiveData()

  private val searchResultsData = MutableLiveData<Resource<SearchResultState>>()

  val coBranding = MutableLiveData<CoBranding>()
  override fun filterData(): LiveData<FilterData> = messages

  override fun provideState(): MutableLiveData<PublicationsEvent> = navigationEvents

  lateinit var searchResult: LiveData<Resource<SearchResultState>>
  var lastQuery: String? = null

  private var nextPageToken: String? = null

  /**
   * Book filters ignore searchQuery and always restart from the first page; the query text is used
   * only when the filter has neither a cid nor any ids.
   */
  fun search(searchQuery: String?) {
    lastQuery = searchQuery
    query = searchQuery.orEmpty()
    if (isBookSearch) {
      searchBooks(null)
    } else {
      if (!hasSearchCriteria()) {
        searchRepository.search(searchQuery)
      } else {
        buildServiceQuery()?.apply { searchHandler.loadFirstPage(this, SearchResultMapper(this@PublicationsListViewModel, searchResultsData)) }
      }
    }
  }

  /**
   * Returns null when there is no current service, or when the ids are empty and the cid is null.
   * Ids win over cid, joined with commas, for example ids [a, b] give "a,b".
   */
  private fun buildServiceQuery(): Pair<Service, String>? = AppContainer.current().serviceManager
    .currentService?.let { it to if (!filter?.ids.isNullOrEmpty()) filter?.ids?.joinToString(",") ?: "" else filter?.cid ?: return null }

  val isBookSearch: Boolean get() = filter?.type == PublicationType.Book

  private fun hasSearchCriteria(): Boolean {
    return filter?.cid != null || !filter?.ids.isNullOrEmpty()
  }

  /**
   * A null token loads the first page. Any other token appends a page and reuses the facets from
   * the previous successful state.
   */
  fun searchBooks(nextPageToken: String?) {
    // Read before the Loading value below overwrites it, because later pages take languages and
    // categories from this earlier state.
    val currentSearchState = searchResultsData.value
    searchResultsData.value = Resource.Loading(null)
    filter
      ?.let {
        bookSearch(it, nextPageToken)
          .subscribe(

            Consumer { result ->
              val hasNextPage = result.nextPageToken != null
              val books = result.items

              // A trailing loader item is added only when the server returned a next-page token.
              val items = books.map { HubItemView.Book(HubItem.SingleBook(it)) }
                .plus(if (hasNextPage) listOf(HubItemView.Loader()) else listOf())

              // Language and category aggregates are taken from the first page only, so later
              // pages keep the facet lists stable.
              val languages = if (nextPageToken == null) {
                result.metadata?.aggregates?.languages.orEmpty()
              } else {
                (currentSearchState as? Resource.Success)?.data?.languages.orEmpty()
              }

              val genres = if (nextPageToken == null) {
                result.metadata?.aggregates?.bookCategories.orEmpty()
              } else {
                (currentSearchState as? Resource.Success)?.data?.bookCategories.orEmpty()
              }

              filter?.let { filter ->
                val state = SearchResultState(
                  filter = filter,
                  items = items,
                  cuisines = emptyList<Any>(),
                  neighborhoods = emptyList<Any>(),
                  languages = languages,
                  bookCategories = genres,
                  displayedItemsCount = if (nextPageToken == null) 0 else books.size
                )
                searchResultsData.value = Resource.Success(state, false)
                loadCoBranding()
              }
              // Runs even when the filter was cleared meanwhile, so paging continues from the
              // latest token.
              this.nextPageToken = result.nextPageToken
            },

            Consumer { error ->
              searchResultsData.value = Resource.Error(error.message.orEmpty(), true)
              // On failure the requested token is kept, so a retry asks for the same page again.
              this.nextPageToken = nextPageToken
            }
          )
          .also { disposables.add(it) }
      } ?: Unit
  }

  private fun bookSearch(filter: NewspaperFilter, nextPageToken: String?) = booksRepository.searchPaged(
    filter = filter,
    pageToken = nextPageToken,
    pageSize = 20
  )
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

  /**
   * Results arrive on the IO dispatcher, which is why postValue is used; failed results are
   * dropped.
   */
  private fun loadCoBranding() {
    viewModelScope.launch(Dispatchers.IO) {
      getCoBrandingUseCases()
        .collect { result ->
          result.getOrNull()?.let {
            coBranding.postValue(CoBranding.from(it))
          }
        }
    }
  }

  /**
   * Maps a publication result to hub items; items are restricted and dimmed unless access is explicitly unrestricted.
   */
  internal fun Resource<List<Publication>>.mapToItems(): List<HubItemView<*>> = data.orEmpty()
    .map { publication ->
      val accessRestricted = restrictedAccess != false
      val dimmed = accessRestricted

      HubItemView.Publication(HubItem.Newspaper(publication = publication, restrictedAccess = accessRestricted, dimmed = dimmed))
    }

  /** A search asked for while a page was loading; it runs at the next page request. */
  var pendingSearch: String? = null

  /** Whether the listed titles have issues to show. */
  var haveIssues: Boolean? = null

  /** The loader of the latest issues of a service filter's titles, page by page. */
  val catalogRepository: LatestIssuesRepository
    get() = searchHandler

  @JvmName("searchResultData")
  fun getSearchResult(): LiveData<Resource<SearchResultState>> = searchResultsData

  /** A plain text search: the filter is not a book filter and names neither a cid nor ids. */
  fun isSearchMode(): Boolean = !isBookSearch && !hasSearchCriteria()

  /** The filter lists a service's titles by cid or ids. */
  fun isServiceFilter(): Boolean = !isBookSearch && hasSearchCriteria()

  /** The service and the titles of a service filter; null when there is no current service. */
  fun getServiceQuery(): Pair<Service, String>? = buildServiceQuery()

  /** Runs the last search again, e.g. after a failed load. */
  fun reload() {
    search(lastQuery)
  }

  /** The filter the list was opened with, and how its titles are listed. */
  data class FilterState(val filter: NewspaperFilter, val haveIssues: Boolean, val onlyTitles: Boolean)

  var filterState = FilterState(defaultFilter(), false, false)

  /**
   * Takes the filter the list was opened with and runs the first search with it.
   */
  fun initFilter(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean) {
    filterState = FilterState(filter, haveIssues, onlyTitles)
    this.filter = filter
    this.haveIssues = haveIssues
    searchRepository.filter = filter
    lastQuery = filter.query
    search(filter.query)
  }

  /** The base addresses of the service's covers and of its images, read when the model is made. */
  var thumbnailUrl: String? = null
  var imagesUrl: String? = null

  /** The titles a text search found go into the shown result, as a service filter's do. */
  private val searchResultsObserver = Observer<Resource<PublicationsSearchResult>> { result ->
    if (result !is Resource.Idle) SearchResultMapper(this, searchResultsData)(result.data?.newspapers ?: result.convert(null))
  }

  /** The co-branding loaded after a result goes into the shown result. */
  init {
    searchRepository.resultsState.observeForever(searchResultsObserver)
    disposables.add(Completable.fromAction(ServiceLoadRunnable(this)).subscribeOn(Schedulers.io()).subscribe({}, Timber::e))
    // A catalog loaded again (e.g. of another service) runs the search again.
    disposables.add(
      EventBus.instance.listen(CatalogSnapshot::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ServiceChangeHandler(this)::invoke)
    )
    coBranding.observeForever { configuration ->
      (searchResultsData.value as? Resource.Success)?.let {
        searchResultsData.value = Resource.Success(it.data.copy(coBrandingConfiguration = configuration), it.stale)
      }
    }
  }
}
