package app.issues

import android.text.format.DateFormat
import app.ads2.DownloadCache
import app.ixdarix.LibraryController
import app.ixdarix.LibraryGroupItem
import app.click.BaseReaderActivity
import app.common.ContextHolder
import app.common.NetworkUtils
import app.common.OrderHelper
import app.di4.AppContainer
import app.downloads.DownloadCallbacks
import app.publications.LatestIssuesRepository
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import dl.IssueThumbnailSpec
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.LambdaObserver
import androidx.lifecycle.ViewModel

/**
 * State for one issue cell: its download state, progress and enabled flags, each published through
 * subjects.
 */
class IssueItemViewModel(@JvmField val dateFormatWrapper: ContextHolder) : ViewModel() {

    /**
     * Must be set before formatIssueDate, download or createDownloadHelper, or they throw.
     */
    lateinit var newspaper: Publication

    /**
     * Must be set before any download state or task method runs.
     */
    lateinit var result: OrderHelper.OrderState

    @JvmField
    var baseUrl: String = ""

    @JvmField
    var subscription: io.reactivex.internal.observers.ConsumerSingleObserver<*>? = null

    @JvmField
    var thumbWidth: Int = 0

    @JvmField
    var thumbHeight: Int = 0

    /**
     * Which issue dates of a title may be picked in the calendar: those of a title (code) at a
     * service that is set and online.
     */
    class CalendarAvailability {
        fun isAvailable(key: Pair<com.evsanor.pressreader.android.core.Service?, String?>): Boolean {
            val service = key.first ?: return false
            return !service.isOffline && !key.second.isNullOrEmpty()
        }
    }

    @JvmField
    val availability = CalendarAvailability()

    /**
     * The calendar requests (the issues of a title at a service), by service and title code. get
     * starts the load through latestIssuesRepository when no request is pending; put replaces or
     * (with null) drops the pending request.
     */
    inner class CalendarCache {
        private val requests = HashMap<Pair<com.evsanor.pressreader.android.core.Service?, String?>,
                io.reactivex.Single<app.common.Resource<List<Publication>>>>()

        fun get(key: Pair<com.evsanor.pressreader.android.core.Service?, String?>): io.reactivex.Single<app.common.Resource<List<Publication>>> =
            requests[key] ?: load(key)

        fun put(key: Pair<com.evsanor.pressreader.android.core.Service?, String?>,
                request: io.reactivex.Single<app.common.Resource<List<Publication>>>?) {
            if (request == null) requests.remove(key) else requests[key] = request
        }

        private fun load(key: Pair<com.evsanor.pressreader.android.core.Service?, String?>): io.reactivex.Single<app.common.Resource<List<Publication>>> {
            val service = key.first
            val code = key.second
            if (service == null || code.isNullOrEmpty()) {
                return io.reactivex.Single.just(app.common.Resource.Idle())
            }
            val repositoryKey = Pair(service, code)
            latestIssuesRepository.getCachedIssues(repositoryKey) {}
            return latestIssuesRepository.getIssueSubject(repositoryKey)
                .filter { it !is app.common.Resource.Loading && it !is app.common.Resource.Idle }
                .firstOrError()
        }
    }

    @JvmField
    val cache = CalendarCache()

    @JvmField
    val downloadCache: DownloadCache = DownloadCache(1)

    @JvmField
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val deleteSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val downloadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    var enabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val buttonEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val myLibraryGroupItemSubject: BehaviorSubject<LibraryGroupItem> = BehaviorSubject.create<LibraryGroupItem>()

    @JvmField
    val downloadStateSubject: BehaviorSubject<NewspaperDownloadProgress.Status> = BehaviorSubject.create<NewspaperDownloadProgress.Status>()

    @JvmField
    val progressVisibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    @JvmField
    val urlSubject: PublishSubject<String> = PublishSubject.create<String>()

    @JvmField
    val issueDateSubject: PublishSubject<IssueDateInfo> = PublishSubject.create<IssueDateInfo>()

    /** The text of the issue once its download hands it over (IssueTextCallback). */
    val textEmitter = TextEmitter()

    /** Passes each text on to the subscribers of [texts]. */
    class TextEmitter {
        val texts: PublishSubject<String> = PublishSubject.create<String>()

        fun emit(text: String) = texts.onNext(text)
    }

    @JvmField
    val subscriptions: CompositeDisposable = CompositeDisposable()

    @JvmField
    val latestIssuesRepository: LatestIssuesRepository = LatestIssuesRepository(0, 3)

    @JvmField
    val downloadCallbacks: DownloadCallbacks = object : DownloadCallbacks {
        override fun onStateChanged() {
            updateDownloadState()
            showProgress()
        }

        override fun getMyLibraryGroupItem(): LibraryGroupItem? {
            return this@IssueItemViewModel.myLibraryGroupItemSubject.value
        }
    }

    /**
     * Disposes the single subscription once and clears it, so a repeat call does nothing.
     */
    public override fun onCleared() {
        val disposable = this.subscription
        if (disposable != null) {
            DisposableHelper.dispose(disposable)
            this.subscription = null
        }
        latestIssuesRepository.clearCache()
        subscriptions.clear()
    }

    /**
     * Builds a weekday name plus the locale's medium date; an issue with no date gives an empty
     * string.
     */
    fun formatIssueDate(): String {
        val builder = StringBuilder()
        val format: Format = SimpleDateFormat("EEE", Locale.getDefault())
        val dayDate: Any = newspaper.issueDate ?: return ""
        val builder1 = builder.append(format.format(dayDate)).append(", ")
        val mediumDateFormat: Format = DateFormat.getMediumDateFormat(dateFormatWrapper.context)
        val mediumDate: Any = dayDate
        return builder1.append(mediumDateFormat.format(mediumDate)).toString()
    }

    /**
     * Attaches the activity-backed controller, then refreshes state, progress and the cached task
     * for it.
     */
    fun bindActivity(baseActivity: BaseReaderActivity) {
        activityHolder.set(baseActivity)
        downloadCache.setController(ItemDownloadCallback(baseActivity))
        updateDownloadState()
        showProgress()
        updateDownloadTask()
    }

    fun updateDownloadTask() {
        // Rebuilds the group item from the stored user item and registers it with the controller.
        val groupItem = LibraryGroupItem(AppContainer.current().userRepository.getItem(result.issueKey, result.issueDate!!.date))
        myLibraryGroupItemSubject.onNext(groupItem)
        (downloadCache.controller as LibraryController?)?.cacheItem(groupItem, downloadCallbacks)
    }

    fun download(quality: Int, hasDownloadOption: Boolean) {
        // Without a bound controller the download request does nothing.
        val controller = downloadCache.controller as LibraryController?
        if (controller != null) {
            controller.openNewspaper(newspaper, result.issueDate!!.date, result.service, quality, hasDownloadOption, result.hasPrice, false)
            showProgress()
            updateDownloadState()
        }
    }

    /**
     * Maps the stored item's flags to a download state; an item not stored, or deleted, falls back
     * to the cache's pending check.
     */
    fun updateDownloadState() {
        buttonEnabledSubject.onNext(true)
        val item = AppContainer.current().userRepository.getItem(result.issueKey, result.issueDate!!.date)
        val downloadState: NewspaperDownloadProgress.Status
        if (item != null && !item.isDeleted) {
            downloadState = if (item.isDownloadRequested) {
                NewspaperDownloadProgress.Status.Ready
            } else if (item.isDownloadPending) {
                NewspaperDownloadProgress.Status.Cloud
            } else {
                NewspaperDownloadProgress.Status.Downloading
            }
        } else if (downloadCache.isPendingDateFormatter(result.issueKey, result.issueDate!!.date)) {
            downloadState = NewspaperDownloadProgress.Status.Cloud
        } else {
            downloadState = NewspaperDownloadProgress.Status.None
        }
        if (downloadState == NewspaperDownloadProgress.Status.Downloading) {
            val itemSubject = myLibraryGroupItemSubject.value
            val issue = itemSubject?.issue
            // While downloading, the button is disabled when there is no issue yet, or the issue
            // is not ready, not pending and downloads are not blocked.
            if (issue == null || !issue.isReadyForDisplay && !issue.isDownloadPending && !NetworkUtils.shouldBlockDownloads()) {
                buttonEnabledSubject.onNext(false)
            }
        }
        downloadStateSubject.onNext(downloadState)
    }

    fun deleteIssue() {
        deleteSubject.onNext(result.isPending)
    }

    fun createDownloadHelper(compositeDisposable: CompositeDisposable): IssueThumbnailSpec {
        return IssueThumbnailSpec(newspaper, compositeDisposable, baseUrl, thumbWidth, thumbHeight)
    }

    fun showProgress() {
        progressVisibleSubject.onNext(true)
    }

    fun setDownloading(isDownloading: Boolean) {
        downloadingSubject.onNext(isDownloading)
    }

    /**
     * Controller tied to the activity; once it is ready it refreshes the cached task and then the
     * state.
     */
    inner class ItemDownloadCallback(baseActivity: BaseReaderActivity) : LibraryController(baseActivity) {
        override fun onReady() {
            updateDownloadTask()
            updateDownloadState()
        }
    }

    /**
     * What the order screen orders: its title, issue, service and the user's subscription there.
     * Must be set before updateOrderState, updateButtons or subscribe.
     */
    lateinit var orderState: shared.Orders.OrderState

    /** Width of the order screen's thumbnail in pixels: the width the download helper uses. */
    var thumbnailWidth: Int
        get() = thumbWidth
        set(value) {
            thumbWidth = value
        }

    /** Height of the order screen's thumbnail in pixels: the height the download helper uses. */
    var thumbnailHeight: Int
        get() = thumbHeight
        set(value) {
            thumbHeight = value
        }

    /** Whether the issue can be listened to; the listen button shows it. */
    @JvmField
    val radioSupportedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /** Whether the calendar of issue dates is shown. */
    @JvmField
    val calendarVisibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /** Whether the user holds a subscription to the title; the subscribe switch shows it. */
    @JvmField
    val subscribedSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /** Whether the screen's progress dialog is shown. */
    @JvmField
    val progressDialogSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /** Error messages for the screen to show in a dialog. */
    @JvmField
    val errorSubject: PublishSubject<String> = PublishSubject.create<String>()

    /** The activity the screen shows in while it is in the foreground; null otherwise. */
    @JvmField
    val activityHolder = java.util.concurrent.atomic.AtomicReference<BaseReaderActivity?>()

    fun showLoading(loading: Boolean) {
        loadingSubject.onNext(loading)
    }

    /** Builds the order (result) from the order screen's title, issue, service and subscription. */
    fun updateOrderState() {
        val state = OrderHelper.OrderState()
        state.issueKey = orderState.cid
        state.issueDate = orderState.issueDateInfo
        state.service = orderState.service
        state.issueDetails = orderState.externalIssue
        result = state
    }

    /**
     * Publishes the state of the screen's buttons: listening needs a service that is online and
     * an issue with radio; the switch shows the subscription; the order button is off while the
     * progress dialog shows.
     */
    fun updateButtons() {
        radioSupportedSubject.onNext(!orderState.service.isOffline && newspaper.isRadioSupported)
        subscribedSubject.onNext(orderState.hasSubscription)
        buttonEnabledSubject.onNext(progressDialogSubject.value != true)
    }

    /**
     * Orders the issue through the app's order request, which asks for sign-in or purchase where
     * the service wants it and opens the issue once it is ordered; callback runs when the order
     * is done. Without a bound activity nothing is ordered and errorSubject tells so.
     */
    fun order(callback: () -> Unit) {
        val activity = activityHolder.get()
        if (activity == null) {
            errorSubject.onNext(dateFormatWrapper.context.getString(com.evsanor.camdennews.android.R.string.error_ordering_issue))
            return
        }
        val presenter = AppContainer.current().createAccountManager(activity)
        presenter.issueCid = result.issueKey
        presenter.issueDate = result.issueDate?.date
        presenter.service = result.service
        presenter.onLoaded = object : OrderHelper.DismissListener {
            override fun onDismissed(dismissed: Boolean) {
                updateDownloadTask()
                updateDownloadState()
                callback()
            }
        }
        presenter.loadIssues()
    }

    /**
     * The progress button: the library controller starts or pauses the issue's download, and
     * opens an issue that is downloaded or not in the library yet (ordering it first).
     */
    fun clickProgress() {
        download(2, true)
    }

    /**
     * Listening: the issue opens (ordered first when needed) in the reader, which loads its radio
     * when the issue has one.
     */
    fun listen() {
        download(0, true)
    }

    /**
     * The subscribe switch shows only a subscription the service reports. Turning it on opens the
     * subscriptions on sale, where one is bought; a held subscription is not cancelled here. The
     * switch then goes back to what the service reports.
     */
    fun subscribe(checked: Boolean) {
        if (checked == orderState.hasSubscription) {
            return
        }
        val activity = activityHolder.get()
        if (checked && activity != null) {
            AppContainer.current().billingClient.openSubscriptions(activity)
        }
        subscribedSubject.onNext(orderState.hasSubscription)
    }
}
