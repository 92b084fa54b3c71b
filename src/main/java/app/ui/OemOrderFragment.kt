/*
 * Shows the order screen for one newspaper issue, built from the cid and yyyyMMdd date arguments,
 * or from saved instance state after recreation. onCreateView creates the IssueItemViewModel and
 * fills its order state from the catalog, the active service and the subscription lookup. It then
 * sizes the thumbnail and subscribes view actions to the view model's subjects on the main thread,
 * while clicks go back to the view model. Every subscription goes into the fragment's subscription
 * container. The view model's activity is bound on resume and cleared on pause and destroy, and
 * the cid and date are written back on save.
 */
package app.ui

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.ads2.ActiveServiceHolder
import app.ads2.DeviceTypes
import app.base.activityAsBase
import app.account4.ExternalIssueResolver
import app.account4.ImageUrlRepository
import app.base.BaseFragment
import app.bootstrap.AppInitializer
import app.catalog.SubscriptionLookup
import app.core.ServiceLocator
import app.issues.IssueItemViewModel
import app.issues.ThumbnailBaseUrlConsumer
import com.google.android.material.button.MaterialButton
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import shared.Orders.OrderState
import io.reactivex.internal.operators.completable.CompletableFromSingle
import timber.log.Timber

/**
 * Screen for ordering a newspaper issue.
 */
class OemOrderFragment(bundle: Bundle? = null) : BaseFragment(bundle) {

    companion object {
        /**
         * Multiplied by the screen density and taken off the screen height before the thumbnail is
         * fitted; at density 2 this removes 400 pixels.
         */
        const val Ipad = 200
    }

    /**
     * Bundle keys under which the cid and the issue date, as epoch milliseconds, are kept across
     * recreation.
     */
    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    /**
     * Created in onCreateView from the core component's download service; it holds the order state
     * that every view binding observes.
     */
    private lateinit var viewModel: IssueItemViewModel

    /**
     * Starts as the "new_order_cid" argument and is replaced by the saved value when the view is
     * recreated.
     */
    private var cid: String = args.getString("new_order_cid", null)
    /**
     * Set by init from the date argument, or from saved state in onCreateView. A parse failure is
     * only logged, so only saved state can then assign it.
     */
    lateinit var issueDate: Date

    /** The edition asked for, if any (the "new_order_edition_id" argument of openOrder). */
    val editionId: String? = args.getString("new_order_edition_id", null)

    var initialized = false

    init {
        val dateStr = args.getString("new_order_date", null)
        try {
            // Parsed as yyyyMMdd with Locale.US. Any failure, including a null argument, is caught
            // by the Exception handler below.
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateStr) as Date
        } catch (e: Exception) {
            // Timber's tag applies only to the next log call, which is the d(e) right after it.
            Timber.tag("OemOrderFragment")
            Timber.d(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // The view model is created only when every link of this component chain is non-null.
        AppInitializer.instance?.component?.coreComponent?.run {
            val downloadCache = downloadService()
            viewModel = IssueItemViewModel(downloadCache)
        }

        // Saved state wins over the arguments. The cid falls back to an empty string, and the date
        // is read back from epoch milliseconds.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString(stateCidKey, "")
            val milliSeconds = savedInstanceState.getLong(stateIssueDateKey)
            issueDate = Date(milliSeconds)
        }

        val rootView = inflater.inflate(R.layout.oem_order_view, container, false)
        // Setting any click listener makes the root clickable, so touches on its empty areas stop
        // at this view.
        rootView.setOnClickListener(NoOpClickListener.instance)

        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)!!

        val backIcon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)
        val resourceId = R.attr.colorTintPrimary

        val typedValue = TypedValue()
        toolbar.context.theme.resolveAttribute(resourceId, typedValue, true)
        // Tints the back arrow with the theme's colorTintPrimary. API 29 and above use
        // BlendModeColorFilter; older versions use the PorterDuff overload with the same SRC_ATOP
        // mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backIcon?.colorFilter = BlendModeColorFilter(typedValue.data, BlendMode.SRC_ATOP)
        } else {
            backIcon?.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        }
        toolbar.navigationIcon = backIcon

        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        //populate UI
        val point = DeviceTypes.getScreenSize(rootView.context)
        val orderCid = cid
        val orderDate = issueDate
        // For example, a 1080x1920 screen at density 2 gives bounds of 540 wide by 1520 high.
        val maxWidth = point.x / 2
        val maxHeight = point.y - (Ipad * DeviceTypes.density).toInt()
        with(viewModel) {
            showLoading(true)
            newspaper = ServiceLocator.getInstance().catalog.getPublication(null, orderCid)
            newspaper.issueDate = orderDate
            orderState = OrderState()
            orderState.cid = orderCid
            orderState.issueDateInfo = IssueDateInfo(newspaper)
            orderState.service = ActiveServiceHolder.getActiveService()
            // Uses the service's own external issue when it has one; otherwise one is resolved for
            // the service.
            if (orderState.service.externalIssue == null) {
                orderState.externalIssue = ExternalIssueResolver.resolve(orderState.service)
            } else {
                orderState.externalIssue = orderState.service.externalIssue
            }
            // True when the lookup finds a subscription for this cid on the active service.
            orderState.hasSubscription = SubscriptionLookup.find(orderState.cid, orderState.service) != null
            // Fit the thumbnail into half the screen width and the height left below the controls
            val scale = Math.max(newspaper.height.toFloat() / maxHeight, newspaper.width.toFloat() / maxWidth)
            // Dividing by the larger ratio keeps the aspect ratio inside both bounds. A 1000x2000
            // page against 540x1520 gives scale max(1.316, 1.852) = 1.852, so the thumbnail is
            // 540x1080.
            thumbnailWidth = (newspaper.width / scale).toInt()
            thumbnailHeight = (newspaper.height / scale).toInt()
            radioSupportedSubject.onNext(newspaper.isRadioSupported)
            updateOrderState()
            // bound once the order state exists: the download state is read from it
            activityAsBase?.let { bindActivity(it) }
            showLoading(false)
            // The calendar is shown unless the order configuration sets hideCalendar.
            calendarVisibleSubject.onNext(!ServiceLocator.getInstance().configuration.order.hideCalendar)
            updateButtons()
            updateDownloadState()
            // The success handler passes the thumbnail URLs to ThumbnailBaseUrlConsumer, which is
            // built on the view model.
            val thumbnails = ImageUrlRepository.getThumbnailUrls(ServiceLocator.getInstance().serviceManager.currentService)
                    .doOnSuccess(ThumbnailBaseUrlConsumer(this))
            // The Completable wrapper drops the URL value, so OrderLoadedAction runs on the main
            // thread only once the io-scheduled load completes.
            val completable = CompletableFromSingle(thumbnails).subscribeOn(Schedulers.io())
            this@OemOrderFragment.subscription.add(completable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderLoadedAction(this, this@OemOrderFragment, rootView)))
        }

        // Listen button
        val rootView_toolbar_listen = rootView.findViewById<View>(R.id.toolbar_listen)!!
        with(subscription) {
            // Each binding below observes a view-model subject on the main thread and is added to
            // the fragment's subscription container, with one action class per subject.
            val observable = viewModel.radioSupportedSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(ViewVisibilityAction(rootView_toolbar_listen)))
        }
        rootView_toolbar_listen.setOnClickListener { viewModel.listen() }

        // Subscribe switch
        val orderCbSubscribe = rootView.findViewById<SwitchCompat>(R.id.order_cb_subscribe)!!
        with(subscription) {
            val observable = viewModel.subscribedSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(SwitchCheckedAction(this@OemOrderFragment, orderCbSubscribe)))
        }
        // Forwards each checked change to viewModel.subscribe with the new state.
        orderCbSubscribe.setOnCheckedChangeListener { compoundButton: CompoundButton?, b: Boolean ->
            viewModel.subscribe(b)
        }

        // Calendar view
        val calendarView = rootView.findViewById<CalendarView>(R.id.calendar_view)
        with(subscription) {
            val observable = viewModel.calendarVisibleSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(CalendarVisibilityAction(viewModel, calendarView)))

            val observable2 = viewModel.progressDialogSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable2.subscribe(ProgressDialogAction(this@OemOrderFragment)))
        }

        //Ok button
        val btnOk = rootView.findViewById<MaterialButton>(R.id.order_btn_ok)!!
        with(subscription) {
            val observable = viewModel.buttonEnabledSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(ButtonEnabledAction(btnOk)))
        }
        btnOk.setOnClickListener {
            // An empty completion callback is passed, so the fragment does nothing further after
            // ordering.
            viewModel.order { }
        }

        // progress button
        val progressView = rootView.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)!!
        with(subscription) {
            val observable = viewModel.myLibraryGroupItemSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(MyLibraryGroupAction(progressView)))

            val observable2 = viewModel.progressVisibleSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable2.subscribe(DownloadProgressResetAction(progressView)))

            val observable3 = viewModel.downloadStateSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable3.subscribe(DownloadStateAction(progressView)))
        }
        // Taps on the download progress are handled by the view model's clickProgress.
        progressView.setOnClickListener { viewModel.clickProgress() }

        with(subscription) {
            val observable = viewModel.errorSubject.observeOn(AndroidSchedulers.mainThread())
            add(observable.subscribe(ShowErrorDialogAction(this@OemOrderFragment)))

            val observable2 = viewModel.issueDateSubject.observeOn(AndroidSchedulers.mainThread())
            // IssueDateUpdater receives both the fragment and the view model, so date changes from
            // the view model reach the fragment.
            add(observable2.subscribe(IssueDateUpdater(this@OemOrderFragment, viewModel)))
        }

        // Starts the thumbnail view's load once every binding above is wired.
        rootView.findViewById<OrderThumbnailView>(R.id.thumbnailView)!!.load()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the holder on both destroy and pause drops the view model's activity reference
        // whenever the screen is not in front.
        viewModel.activityHolder.set(null)
    }

    override fun onPause() {
        super.onPause()
        viewModel.activityHolder.set(null)
    }

    override fun onResume() {
        super.onResume()

        // Rebinds the activity on every return to the front, matching the clear in onPause.
        activityAsBase?.let { viewModel.bindActivity(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(stateCidKey, cid)
        // The date is saved as epoch milliseconds, matching the getLong read in onCreateView.
        outState.putLong(stateIssueDateKey, issueDate.time)
    }
}
