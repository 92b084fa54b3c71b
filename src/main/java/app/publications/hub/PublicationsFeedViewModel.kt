package app.publications.hub

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import actions.HubSection
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.permission.NotificationPermission
import app.permission.PermissionHelper
import app.publications.CaptionedCardsStore
import app.publications.hub.FilterDataSource.FilterData
import app.books.BooksRepository
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.common.ContextResources
import app.factories.CoBrandingUseCases
import app.notifications.NotificationPermissionChecker
import app.mirovik.HotspotStatus
import app.settings.HotspotController
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import hub.BillingObserver
import hub.HubAccount
import hub.HubBilling
import hub.HubCatalogRepository
import app.account4.TrialEligibilityRepository
import app.trial.TrialEligibility
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.defaultFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.Publication.PublicationType
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import services.FavoritesService
import java.util.Locale

/**
 * The publications hub (built by ElevenInputFactory): the sections of the current service's
 * catalog (newspapers and magazines), the content cards shown above them and the loading state.
 * The screen subscribes the hub's handlers to the event bus and adds them to [disposables], which
 * are cleared with the model.
 */
class PublicationsFeedViewModel(
    val appConfig: AppConfiguration,
    val booksRepository: BooksRepository,
    val resources: ContextResources,
    val notificationPermission: NotificationPermission,
    val contentCards: CaptionedCardsStore,
    val deepLinkHandler: DeepLinkHandler,
    val notificationPermissionChecker: NotificationPermissionChecker,
    trialEligibilityRepository: TrialEligibilityRepository,
    val hotspotController: HotspotController,
    val coBrandingUseCases: CoBrandingUseCases,
    val featuredContentRepository: FeaturedContentRepository
) : ViewModel(), FilterDataSource {

    /** What the screen reports to the hub. */
    sealed class Action {
        /** The notification permission was asked for. */
        object Requested : Action()
    }

    /** The title of the hub. */
    data class TitleState(val title: String)

    /** Whether the hub loads, and the error of the last load. */
    data class State(val loading: Boolean = false, val error: Throwable? = null)

    private val container = AppContainer.current()

    val serviceManager: ServiceManager = container.serviceManager
    val accountManager = HubAccount(serviceManager)
    val catalogRepository = HubCatalogRepository(serviceManager)

    /** The billing observer and the trial eligibility source of the hub's trial offer. */
    val onDestroy = HubBilling(BillingObserver(this), trialEligibilityRepository)

    val disposables = CompositeDisposable()

    var isHome: Boolean = false

    /** Whether the user may edit the home hub; a limited account cannot. */
    val isEditable: Boolean
        get() = !accountManager.isLimited()

    /** Whether the location permission is granted; sent again after each permission request. */
    val locationProvider: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(hasLocationPermission())

    /** Requests to load the hub again, e.g. from a section's retry button. */
    val refreshRequests: PublishSubject<Unit> = PublishSubject.create()

    /** True while the screen should ask for the location permission. */
    val locationPermissionRequest = MutableLiveData(false)

    private val sectionsState = MutableStateFlow<List<HubSection>>(emptyList())
    val sectionsFlow: StateFlow<List<HubSection>> = sectionsState

    private val loadState = MutableStateFlow(State())
    val state: StateFlow<State> = loadState

    /** The filter the sections list; a new one lists from the top. */
    val sections = MutableLiveData<NewspaperFilter?>()

    val header = MutableLiveData<TitleState>()

    /** Whether the device is in a hotspot, which shows the hotspot button. */
    val footer = MutableLiveData(isInHotspot())

    private val actionEvents = MutableSharedFlow<Action>(extraBufferCapacity = 1)
    val actions: SharedFlow<Action> = actionEvents

    /** The trial offer found for the user, if any. */
    val trialOffer = MutableLiveData<TrialEligibility>()

    /** The product the user was sent to start a trial for, once found not owned yet. */
    val trialProduct = MutableLiveData<String>()

    private val events = MutableLiveData<PublicationsEvent>()

    var filter: NewspaperFilter? = null
        private set

    /** Whether the current service offers books. */
    var booksAvailable: Boolean = false

    /** The Braze content cards shown above the sections. */
    var banners: List<HubItem.BrazeBanner> = emptyList()

    private var magazinesTitle: String = ""
    private var newspapersTitle: String = ""

    val titleState: TitleState
        get() = header.value ?: TitleState("")

    override fun filterData(): LiveData<FilterData> = filterDataLiveData

    override fun provideState(): MutableLiveData<PublicationsEvent> = events

    fun currentService(): Service? = serviceManager.getCurrentService()

    /**
     * Whether the service is the current one; by id, since the services read again are new objects.
     */
    fun isCurrentService(service: Service?): Boolean = service?.id == currentService()?.id

    /**
     * Takes the section titles and the filter of the screen's arguments and shows the sections of
     * the catalog loaded so far.
     */
    fun initialize(args: Bundle, magazinesTitle: String, newspapersTitle: String) {
        this.magazinesTitle = magazinesTitle
        this.newspapersTitle = newspapersTitle
        args.getParcelable<NewspaperFilter>("filter")?.let { applyFilter(it) }
        args.getString("title")?.let { header.value = TitleState(it) }
        refreshSections()
    }

    /** Loads the catalog of the current service again from the server. */
    fun reload() {
        reloadCatalog(catalogRepository.currentCatalog() ?: return)
    }

    fun reloadCatalog(catalog: Catalog) {
        loadState.value = State(loading = true)
        catalog.refresh(true)
    }

    /** Loads the catalog when it is out of date and shows what is there now. */
    fun refresh() {
        val catalog = catalogRepository.currentCatalog()
        if (catalog != null && catalog.isUpdateRequired()) {
            loadState.value = State(loading = true)
            catalog.refresh(false)
        } else {
            loadState.value = State()
        }
        refreshSections()
    }

    /**
     * Builds the sections again from the catalog loaded so far; the home hub's once the titles the
     * user follows are read from the server.
     */
    fun refreshSections() {
        val catalog = catalogRepository.currentCatalog()
        postFilterData(catalog?.items.orEmpty())
        if (catalog == null || !isHome) {
            showSections(if (catalog == null) emptyList() else buildSections(catalog.items))
            return
        }
        disposables.add(
            FavoritesService().getFavoriteCids(catalog.service, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ cids ->
                    catalog.items.forEach { it.isFavorite = it.cid in cids }
                    showSections(buildSections(catalog.items))
                }, ::showError)
        )
    }

    fun showSections(sections: List<HubSection>) {
        sectionsState.value = sections
        loadState.value = State()
    }

    /** The load ended; the state flow may be set from any thread. */
    fun loadFinished() {
        loadState.value = State()
    }

    fun showError(error: Throwable) {
        loadState.value = State(error = error)
    }

    /** The categories of the catalogue, as last posted with the filter data. */
    private var catalogCategories: List<Category> = emptyList()

    /**
     * The sections of the catalog: the banners, if any; the catalogue's categories (not on the
     * home hub); one of newspapers, one of magazines, in this order; on the home hub only the
     * titles the user follows.
     */
    fun buildSections(items: List<Publication>): List<HubSection> {
        val rows = listOfNotNull(
            if (banners.isEmpty()) null else HubSection(null, listOf(HubItemView.BannersRow(banners))),
            if (isHome || catalogCategories.isEmpty()) null
            else HubSection(resources.getStringResource(R.string.categories),
                listOf(HubItemView.CategoriesRow(catalogCategories.map { HubItem.Category(it) })))
        )
        return rows + buildPublicationSections(items)
    }

    private fun buildPublicationSections(items: List<Publication>): List<HubSection> {
        val visible = items.filter { publication ->
            filter?.cid.let { it == null || it == publication.catalogId } && (!isHome || publication.isFavorite)
        }
        return listOf(
            newspapersTitle to PublicationType.Newspaper,
            magazinesTitle to PublicationType.Magazine
        ).mapNotNull { (title, type) ->
            val publications = visible.filter { it.publicationType == type }.map { HubItem.Newspaper(it) }
            if (publications.isEmpty()) null
            else HubSection(title, listOf(HubItemView.PublicationsRow(publications)))
        }
    }

    fun applyFilter(filter: NewspaperFilter) {
        this.filter = filter
        sections.value = filter
        refreshSections()
    }

    /** Forgets the sections of the previous service. */
    fun clearSections() {
        filter = null
        banners = emptyList()
        sectionsState.value = emptyList()
    }

    /** The HotSpot feature is on and the account is in an active hotspot. */
    fun isInHotspot(): Boolean =
        hotspotController.isEnabled && hotspotController.currentStatus.status == HotspotStatus.STATUS_ACTIVE

    /** The hotspot of the account can only be confirmed with the device's location. */
    fun needsLocationForHotspot(): Boolean =
        hotspotController.isEnabled &&
            hotspotController.currentStatus.status == HotspotStatus.STATUS_LOCATION_REQUIRED

    fun hasLocationPermission(): Boolean =
        PermissionHelper.hasPermission(container.appContext, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Sends the location permission state again, after the user answered the request. */
    fun resetPermissionState() {
        locationProvider.onNext(hasLocationPermission())
    }

    fun dispatch(action: Action) {
        actionEvents.tryEmit(action)
    }

    /** The filter choices of the loaded catalogue, which the toolbar's filter buttons offer. */
    val filterDataLiveData = MutableLiveData<FilterData>()

    /**
     * The filter the hub lists under: the applied filter, or all titles. Its categories and
     * countries are the choices of the toolbar's filter buttons, which show only when it has some.
     */
    var filterScope: NewspaperFilter = defaultFilter()
        private set

    /**
     * Posts the filter choices of the catalogue's publications: the categories they name (in
     * their order), their countries and their languages (named in the device's language, by name).
     */
    fun postFilterData(items: List<Publication>) {
        val categories = items.flatMap { it.categories }.distinctBy { it.name }.sortedBy { it.order }
        catalogCategories = categories
        val serviceId = currentService()?.id ?: -1
        val countries = items.mapNotNull { it.country }.distinct()
            .map { Country(serviceId, it, Locale("", it).displayCountry) }.sortedBy { it.name }
        val languages = items.mapNotNull { it.language }.distinct()
            .map { Language(it, Locale(it).displayLanguage) }.sortedBy { it.value }
        filterScope = (filter ?: defaultFilter()).clone().apply {
            this.categories = categories.map(NewspaperFilters::ofCategory)
            this.countries = countries.map(NewspaperFilters::ofCountry)
        }
        filterDataLiveData.postValue(FilterData(categories, countries, languages, null, null))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
