/*
 * Runs the issue screen of an MVI view model. Each ViewEvent handled in onEvent changes a private
 * mutable IssueState: its filter (cid, date, service, flags), the selected and parent
 * publications, the issue dates and the supplements. The view sees changes only as copies of the
 * published IssueViewState passed to setState, plus one-shot ViewEffects sent with sendEffect.
 * Loading a newspaper list leads to refreshUi and reloadCatalog, and the catalog's completion
 * rebuilds the supplement and other-issue sections. Choosing an issue or a service runs
 * loadIssueDetails, which merges billing purchase info and subscriptions into subscriptionStatus.
 * updateIssueUiState then derives the read, buy or subscribe action and the download state from
 * the stored issue, the purchase info and the configuration. Rx work is held in composite or
 * single-slot disposables; each slot is disposed before it is reused, and all of them are released
 * in dispose.
 */
package com.evsanor.pressreader.android.ui

import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.functions.Consumer
import app.lansara.OnToggleCallback
import app.database.CatalogRepository as NewspaperAdapter
import analytics.AnalyticsTracker
import android.text.TextUtils
import billing.BillingService
import app.bus.EventBus
import cache.CatalogCache
import app.factories.CoBrandingUseCases
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.NewspaperCatalog
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import config.ApplicationConfiguration
import config.UserSettings
import download.IssueKey
import events.FavoriteChangedEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mirovik.MirovikController
import issuestate.IssueState
import issueview.IssueAction
import issueview.IssueViewState
import issueview.ServiceChoice
import app.common.IssueItem
import locator.ServiceLocator
import mvi.MviViewModel
import purchase.PurchaseInfo
import repository.IssueRepository
import repository.SubscriptionsRepository
import services.FavoritesService
import services.IssueStatusService
import app.account4.CatalogApi
import settings.AutoDownloadSettings
import java.util.LinkedList
import timber.log.Timber
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.CompletableEmpty
import io.reactivex.internal.subscriptions.SubscriptionHelper
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap

/**
 * Collaborators come in through the constructor. The issue store, the catalog filter and
 * FavoritesService are reached from inside the methods instead.
 */
class IssueViewModel(
    private val serviceReachability: ServiceReachability,
    private val serviceManager: ServiceManager,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val billingService: BillingService,
    private val issueRepository: IssueRepository,
    private val newspaperAdapter: NewspaperAdapter,
    private val mirovikController: MirovikController,
    private val analyticsTracker: AnalyticsTracker,
    private val applicationConfiguration: ApplicationConfiguration,
    private val userSettings: UserSettings,
    private val getCoBrandingUseCases: CoBrandingUseCases
) :
    MviViewModel<ViewEvent, IssueViewState, ViewEffect>() {

    companion object {
        /**
         * Prefix of the preference key that holds the service a user chose for a publication. The
         * cid is appended, so cid "abc" gives "Order-PreferService-abc", stored as the service id
         * long.
         */
        private const val ORDER_PREF_KEY = "Order-PreferService-"
    }

    /**
     * Resolved from ServiceLocator on first use. Every getItem(cid, date) lookup for a stored
     * issue goes through it, and null means the issue is not stored.
     */
    private val issueStore by lazy { ServiceLocator.getInstance().userRepository }

    /**
     * buildSubItems stops adding other issues at this cap. Int.MAX_VALUE means every non-selected
     * date gets listed.
     */
    private val maxOtherIssues = Int.MAX_VALUE

    /**
     * Holds the long-lived loads (favorites, issue status, orders). It is only released in
     * dispose.
     */
    private val mainDisposables = CompositeDisposable()
    /**
     * Cleared at the start of every reloadCatalog, so only the latest issue-date load can reach
     * onRefreshFinished.
     */
    private val issueDatesDisposables = CompositeDisposable()

    private val catalogCache by lazy { CatalogCache(0, 3) }

    // Keys (cid + formatted issue date) of issues shown as available in the cloud
    private val cachedDownloadKeys = HashSet<String>()

    /**
     * Working state that event handlers mutate directly. It is separate from the published view
     * state reached through stateLazy.value.
     */
    private var state = IssueState()
    private var label = ""

    /**
     * Single-slot handles. Each is disposed or cancelled before a new request is stored in it, so
     * a late result from an older request cannot overwrite newer state.
     */
    private var contentDisposable: ConsumerSingleObserver<*>? = null
    private var selectionDisposable: CallbackCompletableObserver? = null
    private var mastheadDisposable: ConsumerSingleObserver<*>? = null
    private var priceUpdateDisposable: LambdaSubscriber<*>? = null
    /**
     * Tri-state result of loadIssueDetails. It is null while loading (the view shows loading),
     * false on error, and otherwise whatever the success path sets. OrderIssue proceeds only when
     * it is not true.
     */
    internal var subscriptionStatus: Boolean? = null
    /**
     * Set from the subscriptions load inside the zip in loadIssueDetails. updateIssueUiState
     * treats null as false.
     */
    private var purchaseConfirmed: Boolean? = null
    /**
     * Last purchase info fetched from billing. It is written on the io thread during
     * loadIssueDetails and read by updateIssueUiState and onPurchaseFailed.
     */
    private var purchaseInfo: PurchaseInfo? = null
    private var newspapersDisposable: CallbackCompletableObserver? = null

    override fun createInitialState(): IssueViewState {
        return IssueViewState()
    }

    /**
     * Completion handler of reloadCatalog, run on the main thread once the issue dates are loaded.
     */
    private fun onRefreshFinished() {
        buildSubItems()
        sendEffect(ViewEffect.HideProgress)
        val current = state
        // pendingDownload is cleared before the check, so the request fires at most once per
        // pending flag. It is sent only when a date is selected and the store has no item for it.
        if (current.pendingDownload) {
            current.pendingDownload = false
            val date = current.filter.date
            if (date != null && date.date != null) {
                val filter = state.filter
                if (issueStore.getItem(filter.cid, filter.date.date) == null) {
                    sendEffect(ViewEffect.DownloadIssue(false))
                }
            }
        }
    }

    /**
     * Publishes the stored IssueItem for the current cid and date, or null if none is stored. It
     * does nothing without a date or with an empty cid.
     */
    private fun updateSelectedIssueState() {
        val filter = state.filter
        if (filter.date != null && !TextUtils.isEmpty(filter.cid)) {
            val issueItem: IssueItem? = issueStore.getItem(state.filter.cid, state.filter.date.date)
            setState(stateLazy.value.copy(issueItem = issueItem))
        }
    }

    /**
     * Mutates the filter in place. Issue details reload only when a service is already chosen,
     * because loadIssueDetails needs one.
     */
    private fun setSelectedDate(date: IssueDateInfo) {
        val filter = state.filter
        filter.date = date
        if (filter.service != null) {
            loadIssueDetails()
        }
    }

    /**
     * Any earlier bus subscription is cancelled first, so only one listener is active. The
     * listener is also dropped and re-attached around a favorite toggle.
     */
    fun subscribeToFavoriteChanges() {
        priceUpdateDisposable?.let { SubscriptionHelper.cancel(it) }
        val events = EventBus.instance.listen(FavoriteChangedEvent::class.java)
        priceUpdateDisposable = events.subscribe({ event: FavoriteChangedEvent ->
            if (event.newspaper == state.selectedPublication) {
                state.selectedPublication.isFavorite = event.newspaper.isFavorite
                setState(stateLazy.value.copy(isFavorite = event.newspaper.isFavorite))
            }
        }, { error: Throwable ->
            Timber.e(error)
        }) as LambdaSubscriber<*>
    }

    /**
     * Wraps each publication as a hub publication item, passing isEnabled through and the same
     * fixed flags for every item.
     */
    fun toHubItems(
        newspapers: List<Publication>,
        isEnabled: Boolean
    ): List<HubItemView<HubItem.Newspaper>> {
        return newspapers.map {
            HubItemView.Publication(HubItem.Newspaper(it, isEnabled, true, true, false))
        }
    }

    /**
     * Computes the action button, loading flag, purchase flags and download status for the
     * selected issue. The setState calls run in order and each copies the current view state, so
     * later calls keep the fields set by earlier ones.
     */
    internal fun updateIssueUiState() {
        // Resolution order: the stored issue of the selected date (when supplements are excluded),
        // then the cloud-key set, then the supplement check, then the stored issue again. Example:
        // no stored item and no cached key gives None; a stored item that is requested but not
        // fully downloaded gives Downloading.
        var downloadState = run {
            val filter = state.filter
            val selectedDate = filter.date
            if (selectedDate != null && selectedDate.date != null && !filter.includeSupplements) {
                val issue = issueStore.getItem(state.filter.cid, state.filter.date.date)
                if (issue != null && !issue.isDeleted) {
                    return@run when {
                        issue.isFullyDownloaded -> NewspaperDownloadProgress.Status.Ready
                        !issue.isDownloadRequested -> NewspaperDownloadProgress.Status.Cloud
                        else -> NewspaperDownloadProgress.Status.Downloading
                    }
                }
                if (cachedDownloadKeys.contains(state.filter.cid + IssueKey.DATE_FORMAT.format(state.filter.date.date))) {
                    return@run NewspaperDownloadProgress.Status.Cloud
                }
            }
            // With supplements included, any listed newspaper without a latest date or a stored,
            // non-deleted issue makes the result None. Otherwise the selected issue decides below.
            if (state.filter.includeSupplements) {
                // Every listed issue has to be present in the store
                for (section in state.visibleItems) {
                    for (newspaper in section.items) {
                        val latestIssueDate = newspaper.latestIssueDate
                            ?: return@run NewspaperDownloadProgress.Status.None
                        val issue = issueStore.getItem(newspaper.cid, latestIssueDate)
                        if (issue == null || issue.isDeleted) {
                            return@run NewspaperDownloadProgress.Status.None
                        }
                    }
                }
            }
            if (state.filter.date != null) {
                val issue = issueStore.getItem(state.filter.cid, state.filter.date.date)
                if (issue != null && !issue.isDeleted) {
                    when {
                        issue.isFullyDownloaded -> NewspaperDownloadProgress.Status.Ready
                        !issue.isDownloadRequested -> NewspaperDownloadProgress.Status.Cloud
                        else -> NewspaperDownloadProgress.Status.Downloading
                    }
                } else {
                    NewspaperDownloadProgress.Status.None
                }
            } else {
                NewspaperDownloadProgress.Status.None
            }
        }

        // Any status other than None counts as available, so the screen offers Read and hides
        // subscribe.
        val isDownloaded =
            downloadState == NewspaperDownloadProgress.Status.Ready ||
                    downloadState == NewspaperDownloadProgress.Status.Downloading ||
                    downloadState == NewspaperDownloadProgress.Status.Cloud
        val issueStatus = state.filter.issueStatus
        // A positive requiredVersion on the issue status blocks the final downgrade to None below.
        val hasRequiredVersion = issueStatus != null && issueStatus.requiredVersion > 0

        val info = purchaseInfo
        val isSubscriber = info?.isSubscriber ?: false
        val subscriberCount = info?.subscriberCount ?: 0

        if (isDownloaded) {
            setState(
                stateLazy.value.copy(
                    action = IssueAction.Read,
                    actionLabel = "menu_issue_read",
                    isActionVisible = true,
                    showSubscribe = false,
                    isLoading = false
                )
            )
        } else {
            // Subscription status is still loading while it is null
            setState(stateLazy.value.copy(isLoading = subscriptionStatus == null))
            if (subscriptionStatus != null) {
                var isPurchaseConfirmed = purchaseConfirmed ?: false
                val isDemoVersion = applicationConfiguration.testing.isDemoVersion

                if (!isDemoVersion) {
                    // Outside demo mode, a missing subscription confirmation is replaced by
                    // whether the purchase info lists a product whose id equals the issue status
                    // productId. Example: products [p1, p2] and productId p2 give true. A null
                    // productId only matches a product whose id is also null, and that yields
                    // false.
                    isPurchaseConfirmed = if (!isPurchaseConfirmed) {
                        val productsInfo = purchaseInfo
                        if (productsInfo != null) {
                            val productId = issueStatus?.productId
                            val product = productsInfo.products.firstOrNull { it.productId == productId }
                            product?.productId != null
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                }

                var readActionType = IssueAction.Read
                val readActionLabelRes: String
                val offerInfo = purchaseInfo
                // Purchase actions appear only when billing allows purchasing and neither the
                // preferred nor the filter service is offline. Otherwise the plain Read label is
                // used.
                if (offerInfo != null && offerInfo.canPurchase && !isServiceOffline()) {
                    if (isPurchaseConfirmed) {
                        // Purchase mode 0 turns a confirmed purchase into Subscribe. Any other
                        // mode gives PremiumRead.
                        if (applicationConfiguration.purchase.mode == 0) {
                            readActionType = IssueAction.Subscribe
                            readActionLabelRes = "subscribe_to_read"
                        } else {
                            readActionType = IssueAction.PremiumRead
                            readActionLabelRes = "menu_issue_open_with_premium"
                        }
                    } else {
                        readActionType = IssueAction.BuyIssue
                        readActionLabelRes = "order_buy_this_issue"
                    }
                } else {
                    readActionLabelRes = "menu_issue_read"
                }

                val np = state.selectedPublication
                // Subscriber figures are published only for a paid publication whose issue status
                // reports its own product as not purchasable.
                if (np != null && !np.isFree && issueStatus != null && !issueStatus.isPurchasable(issueStatus.productId)) {
                    setState(
                        stateLazy.value.copy(
                            isSubscriber = isSubscriber,
                            subscriberCount = subscriberCount
                        )
                    )
                }
                setState(
                    stateLazy.value.copy(
                        action = readActionType,
                        actionLabel = readActionLabelRes,
                        isActionVisible = true
                    )
                )

                val productId = issueStatus?.productId
                val optionsInfo = purchaseInfo
                val hasMultipleOptions = optionsInfo != null && optionsInfo.buyOptions.size > 1
                // In demo mode only the confirmation counts. Otherwise the option shows when a
                // confirmed user has some other product, or when a subscription product exists
                // alongside more than one buy option. Example: one subscription product and two
                // buy options give true.
                val showPurchase = if (isDemoVersion) {
                    isPurchaseConfirmed
                } else if (isPurchaseConfirmed && purchaseInfo?.products?.any { it.productId != productId } == true) {
                    true
                } else {
                    (purchaseInfo?.products?.any { it.isSubscription } == true) && hasMultipleOptions
                }
                // The subscribe option additionally needs canPurchase. A null purchaseInfo
                // therefore always hides it.
                val subscribe = showPurchase && purchaseInfo?.canPurchase == true

                setState(
                    stateLazy.value.copy(
                        hasProduct = productId != null,
                        showSubscribe = subscribe
                    )
                )
            }
        }

        // state.isLoading comes from DownloadStateChanged events and forces the Downloading status
        // whatever was computed above.
        if (state.isLoading) {
            downloadState = NewspaperDownloadProgress.Status.Downloading
        } else if (!isDownloaded && subscriptionStatus == false && !isServiceOffline() && !hasRequiredVersion) {
            downloadState = NewspaperDownloadProgress.Status.None
        }

        setState(stateLazy.value.copy(downloadProgress = downloadState))
    }

    /**
     * Publishes the selected date, the date list and the display name. It then reports the
     * selection and recomputes the banner and the action. isStaticState is passed as
     * isInitialSelection.
     */
    private fun refreshIssueCards(isStaticState: Boolean) {
        val np = state.selectedPublication
        val date = state.filter.date
        if (date != null && date.date != null) {
            setState(
                stateLazy.value.copy(
                    issueDate = state.filter.date.date,
                    issueDates = state.issueDates,
                    displayName = np?.displayName,
                    isInitialSelection = isStaticState
                )
            )
        }

        if (np != null) {
            sendEffect(ViewEffect.IssueSelected(np, state.filter.date))
        }

        // The banner runs before updateIssueUiState. An InstallVersion action it sets is replaced
        // whenever updateIssueUiState sets its own action.
        updateInstallBanner()
        updateIssueUiState()

        val options = state.serviceOptions
        // A service choice is offered only when several service options exist and the user has no
        // preferred service.
        if (options != null && options.size > 1 && state.preferredService == null) {
            setState(
                stateLazy.value.copy(
                    serviceChoice = ServiceChoice(options, state.filter.service)
                )
            )
        }
    }

    /**
     * Offers the stored service offer for the current filter service.
     */
    private fun updateServiceOffer() {
        val offer = state.serviceOffer
        val currentService = state.filter.service
        // The offer is shown only for private or offline services, and only while the mirovik is
        // active with offers enabled.
        if (currentService != null && offer != null && (currentService.isPrivate || currentService.isOffline) &&
            mirovikController.mirovik.isActive() && mirovikController.mirovik.isOfferEnabled
        ) {
            // The effect is sent before the offer is copied into the view state.
            sendEffect(ViewEffect.ShowServiceOffer)
            setState(stateLazy.value.copy(serviceOffer = offer))
        }
    }

    /**
     * Decides whether the update banner shows and publishes the issue status with it.
     */
    private fun updateInstallBanner() {
        var showBanner: Boolean
        // An active mirovik always hides the banner. A free publication or no selection also hides
        // it.
        if (!mirovikController.mirovik.isActive()) {
            val np = state.selectedPublication
            if (np != null && !np.isFree) {
                val service = state.filter.service
                showBanner = true
                val canInstall = service != null && !service.isOffline && service.supportsInstall()
                val status = state.filter.issueStatus
                // The banner survives only for a known status that is unsupported, requires an
                // update and has requiredVersion below the app versionCode. Example:
                // requiredVersion 120 with versionCode 130 keeps it; 140 hides it.
                if (status == null || status.isSupported() || !status.requiresUpdate ||
                    status.requiredVersion >= applicationConfiguration.app.versionCode
                ) {
                    showBanner = false
                }
                val install = applicationConfiguration.install
                if (!install.showUpdateBanner) {
                    // Without the banner the install action is offered instead
                    if (canInstall && !install.isInstallDisabled && showBanner) {
                        setState(stateLazy.value.copy(action = IssueAction.InstallVersion))
                    }
                    showBanner = false
                }
            } else {
                showBanner = false
            }
        } else {
            showBanner = false
        }

        setState(
            stateLazy.value.copy(
                showUpdateBanner = showBanner,
                issueStatus = state.filter.issueStatus
            )
        )
    }

    /**
     * Publishes favorite, online and radio flags at once from the current values. When a selected
     * publication is on an online service, it also fetches the service's favorite cids and
     * republishes the flags when they arrive.
     */
    private fun updateRadioState() {
        var isFavorite = state.isFavorite

        if (state.selectedPublication != null && isOnlineService()) {
            val favorites = FavoritesService().getFavoriteCids(state.filter.service, null)
                .observeOn(AndroidSchedulers.mainThread())
            // Runs on the main thread. Membership of the selected cid in the returned list
            // overwrites the publication's favorite flag. An error goes to
            // Functions.ON_ERROR_MISSING, which hands it to RxJavaPlugins as an
            // OnErrorNotImplementedException.
            val observer = ConsumerSingleObserver<List<String>>({ cids ->
                val contains = cids.contains(state.selectedPublication.cid)
                val newspaper = state.selectedPublication
                newspaper.isFavorite = contains
                val service = state.filter.service
                val isRadioAvailable = (service != null && !service.isOffline) && newspaper.isRadioSupported()
                setState(
                    stateLazy.value.copy(
                        isFavorite = contains,
                        isOnline = isOnlineService(),
                        isRadioAvailable = isRadioAvailable
                    )
                )
            }, Functions.ON_ERROR_MISSING)
            favorites.subscribe(observer)
            mainDisposables.add(observer)
            // This still reads the pre-fetch flag, because the fetch result arrives
            // asynchronously.
            isFavorite = state.selectedPublication.isFavorite
        }

        val service = state.filter.service
        val newspaper = state.selectedPublication
        val isRadioAvailable =
            (service != null && !service.isOffline) && newspaper != null && newspaper.isRadioSupported()
        setState(
            stateLazy.value.copy(
                isFavorite = isFavorite,
                isOnline = isOnlineService(),
                isRadioAvailable = isRadioAvailable
            )
        )
    }

    /**
     * Fetches the issue status for the filter service. A non-null result is stored on the filter,
     * then the banner and action are recomputed.
     */
    private fun loadIssueStatus() {
        val single = IssueStatusService.load(state.filter.service).observeOn(AndroidSchedulers.mainThread())
        val disposable = single.subscribe { issueStatus, error ->
            Timber.e(error)
            if (issueStatus != null) {
                state.filter.issueStatus = issueStatus
                updateInstallBanner()
                updateIssueUiState()
            }
        }
        mainDisposables.add(disposable)
    }

    /**
     * Shows the supplements option only for a main (non-linked) publication that has supplements.
     * Otherwise the previously published values are left as they were.
     */
    private fun updateSupplementsVisibility() {
        val supplements = state.supplements
        val hasSupplements = supplements != null && !supplements.isEmpty()
        val np = state.selectedPublication
        val isMainNewspaper = np != null && !np.isLinked()

        if (hasSupplements && isMainNewspaper) {
            setState(
                stateLazy.value.copy(
                    isOptionChecked = state.filter.includeSupplements,
                    showSupplementsOption = true
                )
            )
        }
    }

    /**
     * After a CompositeDisposable is disposed, later additions to it are disposed at once. This
     * model is not meant to start work again after this call.
     */
    override fun dispose() {
        mainDisposables.dispose()
        issueDatesDisposables.dispose()
        mastheadDisposable?.let { DisposableHelper.dispose(it) }
        selectionDisposable?.let { DisposableHelper.dispose(it) }
        newspapersDisposable?.let { DisposableHelper.dispose(it) }
        contentDisposable?.let { DisposableHelper.dispose(it) }
        priceUpdateDisposable?.let { SubscriptionHelper.cancel(it) }
    }

    /**
     * Single entry point for view events. Handlers mutate state and then publish through setState
     * or sendEffect.
     */
    override fun onEvent(event: ViewEvent) {
        when (event) {
            // Optimistic toggle: the flag flips locally and on screen before the service call. The
            // bus listener is cancelled while the request runs and re-attached on success and on
            // error.
            ViewEvent.ToggleFavorite -> {
                selectionDisposable?.let { DisposableHelper.dispose(it) }
                priceUpdateDisposable?.let { SubscriptionHelper.cancel(it) }
                val newspaper = state.selectedPublication
                val isFavorite = !newspaper.isFavorite
                newspaper.isFavorite = isFavorite
                setState(stateLazy.value.copy(isFavorite = isFavorite))

                val completable =
                    FavoritesService().setFavorite(state.filter.service, newspaper.cid, newspaper.isFavorite)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // On error the local and published flag return to its previous value.
                val observer = CallbackCompletableObserver({ error: Throwable ->
                    Timber.e(error)
                    newspaper.isFavorite = !isFavorite
                    setState(stateLazy.value.copy(isFavorite = newspaper.isFavorite))
                    subscribeToFavoriteChanges()
                }, { subscribeToFavoriteChanges() })
                completable.subscribe(observer)
                selectionDisposable = observer
            }

            is ViewEvent.Close -> {
                sendEffect(ViewEffect.Close(event.code))
            }

            // Finds the selected date in issueDates by equality and moves one position back.
            // Example: dates [A, B, C] with B selected selects A, while A selected does nothing.
            // It needs a selected publication, because issueToNewspaper clones it.
            ViewEvent.SelectPreviousIssue -> {
                val dates = state.issueDates
                if (dates != null && !dates.isEmpty()) {
                    val size = state.issueDates.size
                    for (i in 0 until size) {
                        if (state.issueDates[i] == state.filter.date) {
                            val nextIndex = i - 1
                            if (nextIndex >= 0) {
                                val issue = state.issueDates[nextIndex]
                                state.selectedPublication = issueToNewspaper(issue)
                                selectIssue(issue, true)
                                return
                            }
                        }
                    }
                }
            }

            // Mirror of the previous case. With [A, B, C], B moves to C, and C at the end does
            // nothing.
            ViewEvent.SelectNextIssue -> {
                val dates = state.issueDates
                if (dates != null && !dates.isEmpty()) {
                    val size = state.issueDates.size
                    for (i in 0 until size) {
                        if (state.issueDates[i] == state.filter.date) {
                            val nextIndex = i + 1
                            if (nextIndex < state.issueDates.size) {
                                val issue = state.issueDates[nextIndex]
                                state.selectedPublication = issueToNewspaper(issue)
                                selectIssue(issue, true)
                                return
                            }
                        }
                    }
                }
            }

            is ViewEvent.SelectIssue -> {
                selectIssue(event.issueDate, event.initialLoad)
            }

            is ViewEvent.SetIncludeSupplements -> {
                val includeSupplements = event.enabled
                state.filter.includeSupplements = includeSupplements
                updateIssueUiState()
                if (state.filter.isAutoDownload) {
                    sendEffect(ViewEffect.ShowProgress)
                    val f = state.filter
                    val withSupplements = f.includeSupplements
                    AutoDownloadSettings.update(
                        f.cid,
                        !withSupplements,
                        true,
                        withSupplements,
                        f.service
                    ) { success: Boolean ->
                        sendEffect(ViewEffect.HideProgress)
                        if (!success) {
                            state.filter.includeSupplements = !includeSupplements
                            updateIssueUiState()
                        }
                    }
                }
            }

            is ViewEvent.SetAutoDownload -> {
                val autoDownload = event.enabled
                sendEffect(ViewEffect.ShowProgress)
                state.filter.isAutoDownload = autoDownload

                state.selectedPublication?.let {
                    analyticsTracker.trackAutoDownload(it, autoDownload)
                }
                val f = state.filter
                val withSupplements = f.includeSupplements
                AutoDownloadSettings.update(
                    f.cid,
                    withSupplements,
                    f.isAutoDownload,
                    withSupplements,
                    f.service
                ) { success: Boolean ->
                    sendEffect(ViewEffect.HideProgress)
                    if (!success) {
                        state.filter.isAutoDownload = !autoDownload
                        setState(stateLazy.value.copy(isOptionChecked = state.filter.isAutoDownload))
                    }
                }
            }

            is ViewEvent.DownloadStateChanged -> {
                // A null value leaves state.isLoading unchanged but still recomputes the UI.
                event.isDownloading?.let {
                    state.isLoading = it
                }
                updateIssueUiState()
            }

            is ViewEvent.LoadMasthead -> {
                val height = event.height
                val isTextOnly = event.isTextOnly
                val useWhiteImage = event.useWhiteImage
                // The previous masthead request is disposed so a slower earlier image cannot
                // replace the new one.
                mastheadDisposable?.let { DisposableHelper.dispose(it) }
                val np = state.selectedPublication
                if (np != null) {
                    val title = np.title ?: ""

                    if (!isTextOnly) {
                        val masthead = np.masthead
                        if (masthead != null) {
                            val image = MastheadInfo.loadImage(
                                if (useWhiteImage) masthead.whiteImageId else masthead.colorImageId,
                                height
                            )
                            val observer = ConsumerSingleObserver<String>({ mastheadImage ->
                                setState(stateLazy.value.copy(mastheadImage = mastheadImage, title = title))
                            }, { _: Throwable ->
                                setState(stateLazy.value.copy(title = title))
                            })
                            image.subscribe(observer)
                            mastheadDisposable = observer
                        } else {
                            // No masthead stored with the newspaper: fetch it first
                            val service = serviceManager.getDefaultService()
                            // The fetch goes through the default service from serviceManager, not
                            // the filter service.
                            val mastheadInfo = CatalogApi.fetchMastheads(service, np.cid)
                            val image = SingleFlatMap(mastheadInfo, { info: MastheadInfo ->
                                np.masthead = info
                                MastheadInfo.loadImage(if (useWhiteImage) info.whiteImageId else info.colorImageId, height)
                            })
                            val observer = ConsumerSingleObserver<String>({ mastheadImage ->
                                setState(stateLazy.value.copy(mastheadImage = mastheadImage, title = title))
                            }, { _: Throwable ->
                                setState(stateLazy.value.copy(title = title))
                            })
                            image.subscribe(observer)
                            mastheadDisposable = observer
                        }
                    } else {
                        setState(
                            stateLazy.value.copy(
                                mastheadImage = "",
                                title = title
                            )
                        )
                    }
                }
            }

            is ViewEvent.SelectNewspaper -> {
                val newspaper = event.newspaper
                state.selectedPublication = newspaper
                if (newspaper.cid == state.filter.cid) {
                    // check if the issue date can be set immediately
                    val latestIssueDate = state.selectedPublication.latestIssueDate
                    val newDateInfo = state.issueDates?.firstOrNull { it.date == latestIssueDate }
                    if (newDateInfo != null) {
                        selectIssue(newDateInfo, true)
                    } else {
                        selectIssue(IssueDateInfo(latestIssueDate), true)
                    }
                } else {
                    sendEffect(ViewEffect.NewspaperChanged(newspaper))
                    val filter = state.filter
                    filter.cid = state.selectedPublication.cid
                    setSelectedDate(IssueDateInfo(state.selectedPublication))
                    state.issueDates = null
                    refreshUi()
                    reloadCatalog()
                }

                // Sent in both branches. On the same-cid branch, refreshIssueCards inside
                // selectIssue has already sent it once.
                sendEffect(ViewEffect.IssueSelected(newspaper, state.filter.date))
            }

            is ViewEvent.SelectService -> {
                val service = event.service
                val filter = state.filter
                if (filter.service?.id != service.id) {
                    filter.service = service
                    userSettings.preferences.edit()
                        .putLong(
                            ORDER_PREF_KEY + state.filter.cid,
                            service.id
                        )
                        .apply()

                    updateServiceOffer()
                    reloadCatalog()
                    loadIssueDetails(null)
                }
            }

            ViewEvent.Refresh -> {
                reloadCatalog()
            }

            // The issue status is reloaded only when the current one names a positive required
            // version.
            ViewEvent.IssueStatusChanged -> {
                updateSelectedIssueState()
                updateIssueUiState()
                val issueStatus = state.filter.issueStatus
                if (issueStatus != null && issueStatus.requiredVersion > 0) {
                    loadIssueStatus()
                }
            }

            // The fallback runs when the service set changed, or when the preferred service is no
            // longer listed. The UI, radio and issue flags are refreshed afterwards in either
            // case.
            ViewEvent.Resume -> {
                if (serviceManager.hasSameServices(state.availableServices)) {
                    if (state.preferredService != null) {
                        val services = serviceManager.getServices()
                        if (!services.contains(state.preferredService)) {
                            selectFallbackService()
                        }
                    }
                } else {
                    selectFallbackService()
                }

                updateIssueUiState()
                updateRadioState()
                updateSelectedIssueState()
            }

            is ViewEvent.AdapterUpdate -> {
                newspaperAdapter.update(event.value as Collection<*>)
            }

            ViewEvent.LoadNewspapers -> {
                loadNewspaperList()
            }

            is ViewEvent.OrderIssue -> {
                val service = state.filter.service

                if (subscriptionStatus != true && !ServiceLocator.getInstance().serviceManager.currentService.isAnonymous()) {
                    if (service != null) {
                        sendEffect(ViewEffect.ShowProgress)
                        val order = issueRepository.orderIssue(
                            state.filter.cid,
                            state.filter.date.date,
                            service
                        )
                        val observer = ConsumerSingleObserver<Any>({ _ ->
                            sendEffect(ViewEffect.HideProgress)
                            // After a successful order the details reload, with onPurchaseFailed
                            // for this source handed to the load as its onLoaded runnable.
                            loadIssueDetails(Runnable { onPurchaseFailed(event.source) })
                        }, { error: Throwable ->
                            Timber.e(error)
                            sendEffect(ViewEffect.HideProgress)
                        })
                        order.subscribe(observer)
                        mainDisposables.add(observer)
                    } else {
                        onPurchaseFailed(event.source)
                    }
                } else {
                    onPurchaseFailed(event.source)
                }
            }

            // Confirms the pending order for the current issue and reloads details on success. An
            // error only hides the progress.
            ViewEvent.ConfirmOrder -> {
                sendEffect(ViewEffect.ShowProgress)

                val order = issueRepository.confirmIssueOrder(
                    state.filter.cid,
                    state.filter.date.date,
                    state.filter.service
                )
                val observer = ConsumerSingleObserver<Any>({ _ ->
                    sendEffect(ViewEffect.HideProgress)
                    loadIssueDetails()
                }, { error: Throwable ->
                    Timber.e(error)
                    sendEffect(ViewEffect.HideProgress)
                })
                order.subscribe(observer)
                mainDisposables.add(observer)
            }
        }
    }

    /**
     * Republishes everything derived from the working state. updateServiceOffer and
     * updateSupplementsVisibility run before the cards and action, and the radio flags come last.
     */
    private fun refreshUi() {
        updateSelectedIssueState()

        val np = state.selectedPublication
        if (np != null) {
            val preferredService = state.preferredService
            // A preferred service decides offline state on its own. Reachability is asked only
            // without one.
            val isOffline = if (preferredService != null) preferredService.isOffline else serviceReachability.isOffline()
            val isLimited = Publication.isLimitedType(np.type)
            setState(
                stateLazy.value.copy(
                    newspaper = np,
                    isOffline = isOffline,
                    isLimited = isLimited
                )
            )
        }

        val subItems = state.visibleItems
        if (subItems != null) {
            setState(stateLazy.value.copy(subItems = subItems))
        }

        updateServiceOffer()
        setState(stateLazy.value.copy(isOptionChecked = state.filter.isAutoDownload))

        updateSupplementsVisibility()
        refreshIssueCards(false)
        updateIssueUiState()
        updateRadioState()
    }

    /**
     * Rebuilds visibleItems from scratch: an optional supplements section, then an optional
     * other-issues section. Empty sections are left out.
     */
    private fun buildSubItems() {
        state.visibleItems = ArrayList()

        val supplements = state.supplements
        if (supplements != null && !supplements.isEmpty()) {
            val subs = IssueState.Section(IssueState.Section.Type.SUPPLEMENTS)
            val cids = HashSet<String>()

            // When the selected publication is the parent, the section gets a fixed title.
            // Otherwise the parent is listed first under its own title.
            if (state.parentPublication.cid == state.selectedPublication.cid) {
                subs.titleRes = com.evsanor.camdennews.android.R.string.supplements
            } else {
                subs.items.add(state.parentPublication)
                subs.title = state.parentPublication.title
                cids.add(state.parentPublication.cid)
            }

            // Skips the selected cid and repeated cids. Example: parent P, selected S1 and
            // supplements [S1, S2, S2, P] give items [P, S2].
            for (np in state.supplements) {
                if (np.cid != state.selectedPublication.cid && !cids.contains(np.cid)) {
                    subs.items.add(np)
                    cids.add(np.cid)
                }
            }

            if (!subs.items.isEmpty()) {
                state.visibleItems.add(subs)
            }
        }

        val dates = state.issueDates
        if (dates != null && !dates.isEmpty() && state.filter.date != null) {
            // Example: dates [d1, d2, d3] with d2 selected list d1 and d3, each as a publication
            // copy carrying that date.
            val subs = IssueState.Section(IssueState.Section.Type.LATEST_ISSUES)
            subs.titleRes = com.evsanor.camdennews.android.R.string.other_issues
            var i = 0
            while (i < state.issueDates.size && subs.items.size < maxOtherIssues) {
                val date = state.issueDates[i]
                // the selected issue itself is not listed among the other issues
                if (date.date != state.filter.date.date) {
                    val np = issueToNewspaper(date)
                    subs.items.add(np)
                }
                i++
            }

            if (!subs.items.isEmpty()) {
                state.visibleItems.add(subs)
            }
        }

        setState(
            stateLazy.value.copy(
                newspaper = state.selectedPublication,
                subItems = state.visibleItems
            )
        )
    }

    /**
     * Sets the date, version and edition of the given issue on the object returned by clone() of
     * the selected publication, which must not be null.
     */
    private fun issueToNewspaper(date: IssueDateInfo): Publication {
        val np = state.selectedPublication.clone() as Publication

        np.latestIssueDate = date.date
        np.issueVersion = date.version
        np.edition = date.edition

        return np
    }

    /**
     * loadIssueDates runs on the io scheduler and onRefreshFinished on the main thread. Only a
     * completion is handled by the subscribe.
     */
    private fun reloadCatalog() {
        issueDatesDisposables.clear()

        val disposable =
            Completable.fromAction { state.loadIssueDates() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onRefreshFinished() }

        issueDatesDisposables.add(disposable)
    }

    /**
     * The filter service, when set, overrides the preferred service. With neither set the service
     * counts as online.
     */
    private fun isOnlineService(): Boolean {
        val preferredService = state.preferredService
        var isOnline = if (preferredService != null) !preferredService.isOffline else true
        val filter = state.filter
        if (filter != null) {
            val service = filter.service
            if (service != null) {
                isOnline = !service.isOffline
            }
        }
        return isOnline
    }

    /**
     * True when either the preferred or the filter service is offline. It can differ from
     * isOnlineService: a preferred offline service with an online filter service counts as online
     * there, yet offline here.
     */
    private fun isServiceOffline(): Boolean {
        val preferredService = state.preferredService
        if (preferredService == null || !preferredService.isOffline) {
            val service = state.filter.service
            if (service == null || !service.isOffline) {
                return false
            }
        }
        return true
    }

    /**
     * Resets the date list, the selection and the service options, then loads the publication with
     * the filter cid. An empty cid subscribes to an empty completable and triggers no refresh.
     */
    private fun loadNewspaperList() {
        newspapersDisposable?.let { DisposableHelper.dispose(it) }

        state.issueDates = null
        state.selectedPublication = null
        state.serviceOptions = LinkedList()

        val disposable: Disposable =
            if (state.filter.cid.isNullOrEmpty()) {
                CompletableEmpty.INSTANCE.subscribe()
            } else {
                val filter = NewspaperCatalog.createFilter()
                val preferredService = state.preferredService
                if (preferredService != null) {
                    filter.setService(preferredService)
                }

                filter.exactMatch = true
                filter.cid = state.filter.cid

                val loadFromCache = newspaperAdapter.loadPublications(filter)
                // Runs on the computation scheduler. It keeps the first publication whose cid
                // matches, or null when none does.
                val loaded = SingleDoOnSuccess(loadFromCache, { newspapers: List<Publication> ->
                    state.selectedPublication = newspapers.firstOrNull { it.cid == filter.cid }
                }).subscribeOn(Schedulers.computation())

                val completable = CompletableFromSingle(loaded)
                    .observeOn(AndroidSchedulers.mainThread())
                // On the main thread the UI is refreshed first, then the issue dates reload.
                val observer = CallbackCompletableObserver {
                    refreshUi()
                    reloadCatalog()
                }
                completable.subscribe(observer)
                observer
            }

        newspapersDisposable = disposable as? CallbackCompletableObserver
    }

    /**
     * Needs a filter service and does nothing without one. subscriptionStatus is set to null and
     * the UI recomputed first, so the view shows loading until the zip finishes.
     */
    private fun loadIssueDetails(onLoaded: Runnable? = null) {
        val filter = state.filter
        if (filter != null && filter.service != null) {
            contentDisposable?.let { DisposableHelper.dispose(it) }

            subscriptionStatus = null
            updateIssueUiState()

            // The billing call runs inside the create block, on the io scheduler set further down.
            // Its result is stored in purchaseInfo before being reduced to the subscriber flag.
            val loadPurchaseInfo = SingleCreate<PurchaseInfo> { emitter ->
                emitter.onSuccess(billingService.getPurchaseInfo(state.filter.service))
            }
            val storePurchaseInfo = SingleFlatMap(loadPurchaseInfo, { info: PurchaseInfo ->
                purchaseInfo = info
                Single.just(info)
            })
            val loadSubscriber = SingleFlatMap(storePurchaseInfo, { info: PurchaseInfo ->
                Single.just(info.isSubscriber)
            })

            val loadSubscriptions = subscriptionsRepository.loadSubscriptions(state.filter.service, false)

            // Combines both loads. purchaseConfirmed is set only from subscriptions, and the
            // emitted status is true if either source is. Example: not a subscriber but with a
            // subscription emits true and sets purchaseConfirmed to true.
            val mergeSingles = Single.zip(
                loadSubscriber,
                loadSubscriptions,
                { isSubscriber: Boolean, hasSubscription: Boolean ->
                    purchaseConfirmed = hasSubscription
                    isSubscriber || hasSubscription
                }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            // The success value goes to OnToggleCallback with this view model and onLoaded. On
            // error the status becomes false, so the UI leaves the loading state.
            val observer = ConsumerSingleObserver<Boolean>(Consumer(OnToggleCallback(this, onLoaded)), { error: Throwable ->
                Timber.e(error)
                subscriptionStatus = false
                updateIssueUiState()
            })
            mergeSingles.subscribe(observer)
            contentDisposable = observer
        }
    }

    /**
     * Tracks the source, then offers order options. Purchase is allowed only for a status whose
     * own product is purchasable and a non-null, unblocked purchase info.
     */
    private fun onPurchaseFailed(source: String) {
        analyticsTracker.trackOrderOptions(source)
        val issueStatus = state.filter.issueStatus
        var canPurchase = true
        if (issueStatus != null && issueStatus.isPurchasable(issueStatus.productId)) {
            val info = purchaseInfo
            if (!(info != null && !info.isBlocked)) {
                canPurchase = false
            }
        } else {
            canPurchase = false
        }
        sendEffect(ViewEffect.ShowOrderOptions(canPurchase))
    }

    /**
     * Reloads reachable services. With none left the screen closes with code 0. Otherwise both
     * service selections are cleared and the newspaper list reloads without a preferred service.
     */
    private fun selectFallbackService() {
        state.availableServices = serviceReachability.getServices(false) as ArrayList<Service>

        if (state.availableServices.isEmpty()) {
            sendEffect(ViewEffect.Close(0))
            return
        }

        state.preferredService = null
        state.filter.service = null
        sendEffect(ViewEffect.ShowProgress)
        loadNewspaperList()
    }

    /**
     * Applies the date, then the stored item, cards and sections, in that order. The analytics
     * position is the index in issueDates, or -1 when the date is not listed or the list is null.
     */
    private fun selectIssue(issue: IssueDateInfo, initialLoad: Boolean) {
        setSelectedDate(issue)
        updateSelectedIssueState()
        refreshIssueCards(initialLoad)
        buildSubItems()

        val issuePosition = state.issueDates?.indexOf(issue) ?: -1
        analyticsTracker.trackIssueSelected(issuePosition)
    }
}
