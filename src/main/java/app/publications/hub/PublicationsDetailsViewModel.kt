package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.calendar.CalendarModel
import app.calendar.LatestIssueDates
import app.publications.LatestIssuesRepository
import app.catalog2.CatalogBundlesManager
import app.common.ContextResources
import app.bus.EventBus
import app.common.Resource
import app.di4.AppContainer
import app.events.SubscriptionStateUpdatedEvent
import app.factory2.AppConfiguration
import app.lifecycle.BaseViewModel
import app.lifecycle.LiveEvent
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import services.FavoritesService
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The details screen of one publication: the publication looked up by its cid in the catalog of
 * the named service (the current one when none is named), its supplements and editions for the
 * pager, and what the screen is to do on open (open an ordered issue, offer to download).
 */
class PublicationsDetailsViewModel(
    val repository: CatalogBundlesManager,
    private val resources: ContextResources,
    val settings: AppConfiguration,
    private val serviceManager: ServiceManager
) : BaseViewModel() {

    /**
     * The screen's arguments: the publication's cid and title, the service it is read on, whether
     * the subscribe button may show, whether the issue is to be downloaded at once, whether the
     * screen picks an edition, and the ordered issue's date (yyyyMMdd).
     */
    data class PublicationDetails(
        val cid: String?,
        val title: String?,
        val serviceName: String?,
        val subscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val isEditionMode: Boolean,
        val newOrderDate: String?
    )

    /** The pages the details pager shows besides the issues. */
    data class PagerState(val showSupplements: Boolean, val showEditions: Boolean)

    var details: PublicationDetails? = null
        private set

    val cid: String?
        get() = details?.cid

    /** The issue calendar of the publication, once it is known. */
    var router: CalendarModel? = null

    /** The issues of the publication the calendar reads its dates from. */
    val latestIssues = LatestIssuesRepository()

    val service = MutableLiveData<Service?>()
    val publication = MutableLiveData<Publication?>()
    val newspaper = MutableLiveData<Publication?>()
    val publicationState = MutableLiveData<Resource<Publication>>()
    val supplements = MutableLiveData<List<HubItem.Newspaper>>()
    val editions = MutableLiveData<List<HubItem.Newspaper>>()
    val pagerState = MutableLiveData<PagerState>()
    val toolbarExtended = MutableLiveData<Boolean>()
    val mastheadOffset = MutableLiveData<Float>()

    /** Whether the subscribe-to-read button shows. */
    val subscriptionResult = MutableLiveData<Boolean>()

    /** An issue to open at once. */
    val openNewspaper = LiveEvent<NewspaperInfo>()

    /** An issue the reader is asked to download. */
    val downloadPrompt = LiveEvent<NewspaperInfo>()

    val favoriteStatus = MutableLiveData<FavoriteStatus>()
    var favoriteDisposable: Disposable? = null
    val favoritesRepository = FavoritesRepository(FavoritesService())

    /** False once the screen was turned off, e.g. from a dialog; its actions then do nothing. */
    val enabled = MutableLiveData(true)

    fun setEnabled(enabled: Boolean) {
        this.enabled.value = enabled
    }

    /** Set to ask whether new issues are to be downloaded automatically; cleared once the prompt shows. */
    val autoDownloadPrompt = MutableLiveData<Boolean?>()

    /** Whether the device is in an available, enabled hotspot, as last read from the hotspot controller. */
    var hotspotActive = false

    /** Set when [hotspotActive] was read again. */
    val hotspotUpdated = MutableLiveData<Boolean>()

    /** A change sent to the server failed: the message the screen shows once in an error dialog. */
    val updateServerError = MutableLiveData<String?>()

    /** Set when the subscription state changed after the reader went to the subscription options from here. */
    val returnToNewspaperInfo = MutableLiveData<Boolean?>()

    /** Whether the reader went to the subscription options from this screen and is to come back to the newspaper. */
    var subscribing = false

    private val subscriptionUpdates = EventBus.instance.listen(SubscriptionStateUpdatedEvent::class.java)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
            if (subscribing) {
                // Kept until the subscription lets the newspaper open: a state loaded while the
                // options show opens nothing.
                subscribing = !canOpenNewspaper()
                returnToNewspaperInfo.value = true
            }
        }

    /** The cid of the newspaper the screen shows. */
    val newspaperId: String?
        get() = newspaper.value?.cid ?: cid

    /**
     * The newspaper opens only while the screen is enabled and knows its newspaper, and the reader
     * may read it: it is free, or the service's subscription grants access.
     */
    fun canOpenNewspaper(): Boolean = enabled.value == true && newspaperId != null &&
        (newspaper.value?.free == true || AppContainer.current().productCache.getProductValue(service.value)?.data?.isAccessGranted == true)

    fun setDetails(details: PublicationDetails) {
        this.details = details
        val service = details.serviceName?.let { serviceManager.getService(it) } ?: serviceManager.getCurrentService()
        this.service.value = service

        val found = AppContainer.current().subscriptionStore.findPublication(service, details.cid)
        publication.value = found
        newspaper.value = found
        if (found == null) {
            publicationState.value = Resource.Error(resources.getStringResource(R.string.error_contacting_server), true)
            return
        }
        publicationState.value = Resource.Success(found)
        // The calendar lists the dates of the publication's issues on the service.
        router = service?.let { CalendarModel(found.cid, it, Date(), latestIssues, LatestIssueDates(latestIssues, Pair(it, found.cid))) }
        favoriteStatus.value = FavoriteStatus(found.favorite, found.catalogId ?: "", false)

        val supplementItems = found.related.map { HubItem.Newspaper(it) }
        val editionItems = found.editions.orEmpty().filterIsInstance<Publication>().map { HubItem.Newspaper(it) }
        supplements.value = supplementItems
        editions.value = editionItems
        val state = PagerState(supplementItems.isNotEmpty(), editionItems.isNotEmpty())
        pagerState.value = state
        // The tabs of supplements and editions sit in the extended part of the toolbar.
        toolbarExtended.value = state.showSupplements || state.showEditions
        subscriptionResult.value = details.subscribeButtonEnabled && !found.free

        val orderedIssue = details.newOrderDate?.let { issueInfo(found, it) }
        if (orderedIssue != null) {
            if (details.forceDownload) downloadPrompt.value = orderedIssue else openNewspaper.value = orderedIssue
            this.details = details.copy(newOrderDate = null)
        }
    }

    private fun issueInfo(publication: Publication, date: String): NewspaperInfo? =
        try {
            NewspaperInfo.fromCidAndDate(publication.catalogId, SimpleDateFormat("yyyyMMdd", Locale.US).parse(date))
        } catch (e: ParseException) {
            null
        }

    /** Looks the publication up again, e.g. after the catalog was reloaded. */
    fun reload(force: Boolean) {
        val current = details ?: return
        if (force || publication.value == null) {
            setDetails(current)
        }
    }

    override fun onCleared() {
        favoriteDisposable?.dispose()
        subscriptionUpdates.dispose()
    }

    /** The reader's account on the publication's service, the one favourites are saved with. */
    val userAccount: UserAccount?
        get() = service.value?.let { UserAccount(it) }

    class UserAccount(val service: Service)
}
