/*
 * Shows one publication's details screen: it inflates the layout, keeps references to its views,
 * and feeds them from a PublicationsDetailsViewModel built with a factory fetched in onAttach.
 * onCreateView hands the arguments to the view model, then attaches handler objects as LiveData
 * observers and Rx subscriptions; those handlers reach back into the fragment's public view
 * fields. Picking a date either updates the pager's details view in place or opens that issue
 * through NewspaperOpenHelper. The IS_HOME argument decides whether the masthead slides with the
 * app bar, which header observers run and which navigation tab is selected on resume.
 */
package app.localstore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import android.widget.AdapterView
import app.account2.ActionClickListener
import app.account2.DialogClickDispatcher
import app.base.BaseFragment
import app.base.activityAsBase
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.common.CallbackAdapter
import app.common.NetworkUtils
import app.config.LambdaConsumer
import app.di4.AppContainer
import app.di4.AppComponentImpl2
import app.bus.EventBus
import app.menu.MenuItem2
import app.publications.hub.PublicationsDetailsViewModel
import app.publications.ui.PublicationDetailsPagerAdapter
import app.events.ServiceChanged
import app.ui.calendar.CalendarPopup
import app.ui.overlay.MenuPopup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.NavigationClickListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import java.util.ArrayList
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.navigation.NavigationContract
import navigation.navController
import app.di4.ComponentHolderInstance

class PublicationDetailsFragment : BaseFragment() {
    /**
     * Set in onAttach, which runs before onCreateView reads it to build the view model.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Read once, when the fragment object is constructed.
     */
    val settings = AppContainer.current().appConfiguration

    /**
     * The view fields below stay null until onCreateView assigns them, and also stay null if the
     * layout lacks the matching id.
     */
    @JvmField
    var viewPager: ViewPager? = null
    var appBarLayout: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    var masthead: TextView? = null
    var followButton: MaterialButton? = null
    var toolbarExtender: View? = null
    var subscribeButton: View? = null
    var subscribeButtonContainer: View? = null
    var errorNoInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewer: WebViewerLayout? = null

    /**
     * Stays 0 on the home screen, so there ParallaxOffsetListener moves the masthead by nothing.
     */
    var toolbarOffset: Float = 0f

    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null

    var contentLoader: MenuPopup? = null
    val enabled = true

    /**
     * Rebuilt on each onCreateView, and onMenuItemClick indexes into it by list position.
     */
    var menuItems = ArrayList<MenuItem2>()

    /** A row of the more menu picked in its list: the row's item is selected as a tap on it selects it. */
    val onMenuItemClick = AdapterView.OnItemClickListener { _, _, position, _ -> menuItems[position].submenu?.onItemSelected(position) }
    /**
     * Emptied with clear rather than dispose, so the same container can take the subscriptions of
     * a later view.
     */
    val disposables = CompositeDisposable()
    /**
     * Assigned in onCreateView; showDateMenu, onDateSelected and launchNewspaper throw if they are
     * called before that.
     */
    lateinit var viewModel: PublicationsDetailsViewModel

    /**
     * The popup reports a picked date to onDateSelected, and it is bound to the router only when
     * the view model has one.
     */
    fun showDateMenu(v: View) {
        val popup = CalendarPopup(v.context, routerFragment) { date -> onDateSelected(date) }
        popup.showAsDropDown(v)
        viewModel.router?.let { l -> popup.bind(l) }
    }

    fun onDateSelected(d: Date) {
        val info = NewspaperInfo()
        info.cid = viewModel.cid
        info.issueDate = d
        // Inline mode only pushes the date into the pager's details view, and does nothing if the
        // adapter is missing or of another type. Otherwise the issue opens at once, not silently
        // and without downloading everything.
        if (settings.publicationDetails.selectDateInline) {
            val pagerAdapter = viewPager?.adapter as? PublicationDetailsPagerAdapter
            pagerAdapter?.detailsView?.updateDate(d)
        } else {
            launchNewspaper(info, openNow = true, silent = false, downloadAll = false)
        }
    }

    /**
     * When v is true, the pager and loading view show and the no-internet view hides. When v is
     * false, only the no-internet view shows.
     */
    fun setLoadingVisible(v: Boolean) {
        errorNoInternetView?.visibility = if (v) View.GONE else View.VISIBLE
        viewPager?.visibility = if (v) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (v) View.VISIBLE else View.GONE
    }

    /**
     * Service name and catalog key are filled in only when the view model already holds a
     * newspaper. The current service's name wins over the newspaper's own, and silent drives both
     * quiet flags.
     */
    fun launchNewspaper(newspaperInfo: NewspaperInfo, openNow: Boolean, silent: Boolean, downloadAll: Boolean) {
        val id = this.viewModel.newspaper.value
        id?.let {
            val service: Service? = this.viewModel.service.value
            newspaperInfo.serviceName = service?.name ?: it.serviceName
            newspaperInfo.catalogKey = it.catalogId
        }

        val options = NewspaperOpenPresenter.OpenOptions(newspaperInfo)
        options.openAfterLoad = openNow
        options.autoDownload = downloadAll
        options.quiet = silent
        options.silentOpen = silent
        NewspaperOpenHelper.openWithOptions(activityAsBase, options, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the shared component is of any other type.
        val appComponent = ComponentHolderInstance.component as AppComponentImpl2
        viewModelProvider = appComponent.viewModelProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The offset must be set before the parallax listener is attached further down.
        if (!isHome) {
            toolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }

        val view = inflater.inflate(R.layout.fragment_publication_details, container, false)

        appBarLayout = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val collapsingToolbarLayout: CollapsingToolbarLayout? = view.findViewById(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = view.findViewById(R.id.publication_details_viewpager)
        masthead = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)
        subscribeButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeButtonContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        // The button itself goes to the listener along with the fragment.
        moreButton?.let { it.setOnClickListener(FilterPopupClickListener(this, it)) }
        errorNoInternetView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)
        webViewer = view.findViewById(R.id.webview)
        tabLayout = view.findViewById(R.id.publication_details_tab_layout)

        appBarLayout?.addOnOffsetChangedListener(ParallaxOffsetListener(this))
        viewPager?.addOnPageChangeListener(PagerOwnerListener(this))

        // Navigation, follow and subscribe clicks are wired only when the router fragment equals
        // the dialog router; otherwise the back arrow is removed.
        val rootFragment = routerFragment == dialogRouter
        if (rootFragment) {
            toolbar?.setNavigationOnClickListener(NavigationClickListener(this, 2))
            followButton?.setOnClickListener(ActionClickListener(this, 4))
            subscribeButton?.setOnClickListener(DialogClickDispatcher(this, 4))
        } else {
            toolbar?.navigationIcon = null
        }

        // Clearing first keeps a recreated view from adding a second date entry.
        menuItems.clear()
        menuItems.apply {
            add(MenuItem2(R.drawable.ic_date_range_black_24dp, activity?.getString(R.string.read_newspaper_by_date), null, false, CallbackAdapter(this@PublicationDetailsFragment, 2)))
        }

        // Scoped to this fragment's store, so a recreated view gets the same instance and the
        // state it holds.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsDetailsViewModel::class.java)

        // The string values may be null. The flags default to subscribe enabled, no forced
        // download and no edition mode.
        val id = args.getString("new_order_cid")
        val title = args.getString("title")
        val service_name = args.getString("service_name")
        val subscribeButtonEnabled = args.getBoolean("subscribe_button_enabled", true)
        val force = args.getBoolean("forceDownload", false)
        val isEditionMode = args.getBoolean("edition_mode", false)
        val newOrderDate = args.getString("new_order_date")
        val details = PublicationsDetailsViewModel.PublicationDetails(id, title, service_name, subscribeButtonEnabled, force, isEditionMode, newOrderDate)

        // The view model receives the order date before the date is removed from the arguments.
        viewModel.setDetails(details)
        // The ordered issue opens once: a view made again from these arguments does not open it again.
        args.remove("new_order_date")

        // Observers are bound to the view's lifecycle, so they stop when the view is destroyed and
        // are not doubled when it is made again.
        viewModel.publicationState.observe(viewLifecycleOwner, Observer(PublicationStateHandler(this)))

        viewModel.newspaper.observe(viewLifecycleOwner, Observer(NewspaperHandler(this)))

        viewModel.pagerState.observe(viewLifecycleOwner, Observer(PagerStateHandler(this)))

        // The home screen skips the extender and masthead observers.
        if (!isHome) {

            val oneHeaderConfig = settings.layout.oneHeader
            val animateMasthead = settings.masthead.animate
            // With a single header, the extender is always shown and the masthead offset is never
            // observed.
            if (oneHeaderConfig) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.toolbarExtended.observe(viewLifecycleOwner, Observer(ToolbarExtenderHandler(this)))
                viewModel.mastheadOffset.observe(viewLifecycleOwner, Observer(MastheadOffsetHandler(this, animateMasthead)))
            }
        }

        viewModel.subscriptionResult.observe(viewLifecycleOwner, Observer(SubscriptionResultHandler(this)))

        viewModel.openNewspaper.observe(viewLifecycleOwner, Observer(OpenNewspaperHandler(this)))

        viewModel.downloadPrompt.observe(viewLifecycleOwner, Observer(DownloadPromptHandler(this)))

        viewModel.updateServerError.observe(viewLifecycleOwner) { showServerError(it) }

        viewModel.returnToNewspaperInfo.observe(viewLifecycleOwner) { showNewspaperInfo(it) }

        val subscribe = EventBus.instance.listen(ServiceChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(app.defaults.ActionConsumer(ServiceChangedHandler(this), 3))
        disposables.add(subscribe)
        // These subscriptions are released when the view is destroyed, so a recreated view
        // does not add new ones beside the old.
        disposables.add(NetworkUtils.observeConnectivity(LambdaConsumer(ConnectivityHandler(this), 6)))

        // Sets the first state from current connectivity, without waiting for the connectivity
        // callback.
        setLoadingVisible(NetworkUtils.isConnected())

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper's own state only when the fragment itself is destroyed, not on each
        // view teardown.
        NewspaperOpenHelper.dispose()
        // Clears again, for subscriptions added after the view was destroyed.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Highlights the tab that matches how the fragment was created.
        if (isHome) {
            navController.selectTab(this, NavigationContract.TabId.HOME)
        } else {
            navController.selectTab(this, NavigationContract.TabId.LOCAL_STORE)
        }
    }

    val isHome: Boolean
        get() = arguments?.getBoolean("IS_HOME") ?: false

    companion object Factory {
        fun newInstance(args: Bundle?): PublicationDetailsFragment {
            val fragment = PublicationDetailsFragment()
            // A null bundle makes a home instance; any given bundle without IS_HOME makes a
            // non-home one.
            fragment.arguments = args ?: bundleOf("IS_HOME" to true)
            return fragment
        }
    }
}
