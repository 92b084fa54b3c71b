/*
 * Shows the publications hub screen: it builds the view model, wires app-wide event streams into
 * it, lays out the section list, toolbar, pull-to-refresh and banners, and then starts the first
 * load. Dependencies are read in onCreateView, and onViewCreated relies on them. onViewCreated
 * subscribes all Rx streams into the view model's disposables, assigns viewModel only after that,
 * and then does the view setup that reads viewModel. One-shot arguments such as trial_path,
 * product_id and reloadCatalog are removed from args once read. onDestroyView releases view-bound
 * state, while the view model keeps its own subscriptions.
 */
package app.localstore

import kotlinx.coroutines.flow.debounce
import account.UserEventBus
import adapter.AbstractPublicationsHubFragmentAdapter
import adapter.PublicationsHubFragmentAdapter
import ads.Advertisement
import ads.BannerPosition
import ads.AdPage
import app.download.AdSlotStore
import adviews.AdvertisementViewBuilder
import actions.HubSection
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bus.EventBus
import app.cache.ScreenNameReporter
import com.braze.events.ContentCardsUpdatedEvent
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import app.factory2.AppConfiguration
import app.publications.StringQueryMapper
import app.base.BaseFragment
import controllers.ControllerResultListener
import app.di4.AppComponentImpl2
import app.di4.AppContainer
import app.ComponentHolder
import events.BooksAvailableEvent
import app.events.CatalogLoadedEvent as CatalogChangedEvent
import events.CatalogReloadEvent
import events.DataStateEvent
import events.FilterChangedEvent
import events.PersonalizationCompletedEvent
import events.ReloadTriggerEvent
import app.events.ResourceUrlUpdated as ResourceUrlUpdatedEvent
import app.events.ServiceChangedEvent
import app.events.ServiceFlagChanged as ServiceFlagChangedEvent
import app.extensions.addDisposable
import hotspot.HotspotEvent
import hub.BooksAvailableConsumer
import hub.CatalogChangedConsumer
import hub.CatalogChangedFilter
import hub.CatalogChangedMapper
import hub.CatalogReloadConsumer
import hub.CatalogSyncAction
import hub.CatalogSyncMapper
import hub.ContentCardsLoader
import hub.DataStateCheck
import hub.DataStateConsumer
import hub.DataStateFilter
import hub.DataStateMapper
import hub.FilterChangedConsumer
import hub.FilterChangedFilter
import app.publications.hub.FilterDataSource
import hub.FunctionsHolder
import hub.HotspotEventConsumer
import app.publications.hub.PublicationsFeedViewModel as HubViewModel
import hub.ItemsMapper
import hub.LocationUpdateConsumer
import hub.PersonalizationCompletedConsumer
import hub.RefreshRequestConsumer
import hub.ReloadTriggerConsumer
import hub.ReloadTriggerStep
import hub.ResourceUrlUpdatedConsumer
import hub.ServiceChangedConsumer
import hub.ServiceChangedRefresher
import hub.ServiceFlagChangedConsumer
import hub.TrialFailedConsumer
import hub.TrialStartedConsumer
import hub.UserChangedConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.launch
import account.ui.NavigationClickHandler
import app.navigation.NavigationContract
import navigation.Navigator
import navigation.navController
import navigation.pageController
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import actions.FilterItem
import app.catalog.Category
import onboarding.Onboarding
import app.permission.NotificationPermission
import app.permission.PermissionHelper
import rxui.ProgressDialogTransformer
import services.ServiceInfo
import services.TrialEligibilityRepository
import app.trial.EligibilityAndPremium
import app.trial.EligibilityCombiner
import app.trial.PurchaseMapper
import app.trial.TrialEligibilityCheck
import ui.ViewUtils
import util.NotificationPermissionState
import com.evsanor.pressreader.android.core.ThreadUtils
import web.Pages
import web.loadPageContent
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged
import io.reactivex.internal.operators.flowable.FlowableFilter
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle
import io.reactivex.internal.operators.flowable.FlowableSwitchMap
import io.reactivex.internal.operators.maybe.MaybeToSingle
import io.reactivex.internal.operators.observable.ObservableDetach
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions

class PublicationsHubFragment() : PublicationsBaseFragment(), ControllerResultListener {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so code that runs outside the view's
     * lifetime sees null here.
     */
    var sectionsList: RecyclerView? = null
    var sectionsAdapter: AbstractPublicationsHubFragmentAdapter? = null
    var hotSpotButton: HotSpotFloatingButton? = null

    /**
     * These four services are fetched from AppContainer when the fragment is constructed, not when
     * it attaches, so the container must be ready by then.
     */
    val appConfig: AppConfiguration = AppContainer.current().appConfiguration()
    val dialogNavigator: Navigator = AppContainer.current().navigator()
    val serviceRepository: AdSlotStore = AppContainer.current().serviceRepository
    val serviceManager: ServiceManager = AppContainer.current().serviceManager()
    /**
     * Disposed and nulled in onDestroyView.
     */
    var subscriptionHandle: Onboarding? = null

    /**
     * Read from args only once. A missing key gives false because of the containsKey check, not
     * because of the getBoolean default.
     */
    val isHome: Boolean by lazy {
        args.containsKey("IS_HOME") && args.getBoolean("IS_HOME")
    }

    val fromOnboarding: Boolean by lazy {
        // Falls back to false when the fragment has no arguments bundle at all.
        arguments?.getBoolean("fromOnboarding", false) ?: false
    }

    /**
     * Kept as a field so onDestroyView can remove the same listener instance from the list.
     */
    var layoutChangeListener: LayoutChangeListener? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned at the end of the subscription block in onViewCreated. Any earlier read, for
     * example of screenTitle or filterViewModel, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HubViewModel
    /**
     * These three are filled from the app component in onCreateView, before onViewCreated reads
     * them.
     */
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var permissionHelper: NotificationPermission

    override fun onControllerResult(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        // Only results from a controller whose request code is 41001 cause a catalog reload. The
        // method returns false in every case.
        if (controller.requestCode == 41001) {
            viewModel.reload()
        }
        return false
    }

    override fun clearSearchView() {
        val searchView =
            toolbarTools?.findViewById<SearchView>(R.id.search)
        searchView?.clear()
    }

    override val screenTitle: String
        get() = viewModel.titleState.title

    val safeContext: Context
        get() = view?.context ?: AppContainer.current().appContext

    fun showLongDialog()
    {
        val router = dialogRouter
        dialogNavigator.showDialog(
            router,
            bundleOf("is_long" to true)
        )
    }

    fun shouldShowLocationRationale(): Boolean {
        val helper = permissionHelper
        val context = activity
        // Without an activity there is nothing to ask, so the answer is false.
        if (context == null) return false
        val context2 = context.applicationContext
        // True whenever fine location is not granted, or the system says a rationale should be
        // shown. For example, a granted permission with no rationale flag gives false.
        return !PermissionHelper.hasPermission(context2, "android.permission.ACCESS_FINE_LOCATION") ||
            ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.ACCESS_FINE_LOCATION")
    }

    /** The location rationale was confirmed (DialogClickListener2): the permission is asked for. */
    fun onDialogConfirmed() {
        // The LocationRequestObserver registered in onViewCreated observes this LiveData and
        // receives the true value.
        viewModel.locationPermissionRequest.value = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only home instances attach themselves to the HOME tab of the navigation controller.
        if (isHome) navController.attachToTab(this, NavigationContract.TabId.HOME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast fails with ClassCastException if the holder carries any other component type.
        val component = ComponentHolder.component as AppComponentImpl2
        advertisementViewBuilder = component.coreComponent.advertisementViewBuilder()
        viewModelProvider = component.viewModelProvider.get()
        permissionHelper = component.coreComponent.notificationPermission()
        // The inflated layout must contain the ids that onViewCreated looks up, such as
        // publications_toolbar, filter_view, publications_sections and the banner holders.
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val handle = subscriptionHandle
        if (handle != null) {
            // Disposed and nulled so a second onDestroyView does nothing.
            handle.dispose()
            subscriptionHandle = null
        }
        // Paired with the start() call in onViewCreated, so each created view starts the billing
        // observer once and stops it once.
        viewModel.onDestroy.billingObserver.stop()
        // The listener is removed before both references are dropped, so the list does not keep
        // calling into this fragment. Subscriptions in viewModel.disposables belong to the view
        // model and are not touched here.
        sectionsList?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        sectionsList = null
        sectionsAdapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val helper = permissionHelper
        // The request code is not checked. While fine location is still denied and the fragment is
        // attached, shouldShowLocationRationale is true, so the method returns and the request
        // stays pending.
        if (!helper.hasPermission("android.permission.ACCESS_FINE_LOCATION") && shouldShowLocationRationale()) return
        val vm = viewModel
        // Clears the pending request. resetPermissionState is then posted to the main handler, so
        // it runs after this callback returns rather than inside it.
        vm.locationPermissionRequest.value = false
        ThreadUtils.getHandler().post(vm::resetPermissionState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = viewModelProvider
        // Scoped to this fragment's ViewModelStore, so every view created for the same fragment
        // instance gets the same view model back.
        val vm = ViewModelProvider(viewModelStore, factory).get(HubViewModel::class.java)
        vm.isHome = isHome
        val catalogChanges = EventBus.instance.listen(CatalogChangedEvent::class.java)
        // Checks the maxConcurrency value that is passed to FlowableFlatMapSingle below.
        ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
        val ioScheduler = Schedulers.io()
        // Each catalog event is mapped to a Single by CatalogChangedMapper, with no concurrency
        // limit and with errors not delayed, subscribed on the io scheduler.
        val mappedCatalogChanges = FlowableFlatMapSingle(catalogChanges, CatalogChangedMapper(vm), false, Int.MAX_VALUE).subscribeOn(ioScheduler)
        vm.disposables.add(
            FlowableDistinctUntilChanged(mappedCatalogChanges, Functions.identity(), CatalogChangedFilter(vm))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogChangedConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(CatalogReloadEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogReloadConsumer(vm))
        )
        val filterChanges = EventBus.instance.listen(FilterChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
        vm.disposables.add(
            FlowableDistinctUntilChanged(filterChanges, Functions.identity(), FilterChangedFilter(vm))
                .subscribe(FilterChangedConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceChangedConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(ServiceFlagChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceFlagChangedConsumer(vm))
        )
        // The catalog load and CatalogSyncMapper run on io once per created view, and
        // CatalogSyncAction runs on the main thread when they complete.
        val catalogSync = vm.catalogRepository.loadCatalog().flatMapCompletable(CatalogSyncMapper(vm))
        vm.disposables.add(
            catalogSync.subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogSyncAction(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(ResourceUrlUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResourceUrlUpdatedConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(BooksAvailableEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooksAvailableConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(PersonalizationCompletedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PersonalizationCompletedConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(ReloadTriggerEvent::class.java)
                .flatMap(ReloadTriggerStep(vm))
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadTriggerConsumer(vm))
        )
        vm.disposables.add(
            EventBus.instance.listen(HotspotEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HotspotEventConsumer(vm))
        )
        // Only DataStateEvents that pass DataStateFilter are mapped. switchMap cancels the inner
        // stream of the previous event when a new one arrives, with the default buffer size used
        // for prefetch.
        val dataStates = FlowableSwitchMap(
            FlowableFilter(EventBus.instance.listen(DataStateEvent::class.java), DataStateFilter.INSTANCE),
            DataStateMapper.INSTANCE, Flowable.bufferSize(), false
        )
        vm.disposables.add(
            FlowableDistinctUntilChanged(dataStates, Functions.identity(), DataStateCheck(vm))
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DataStateConsumer(vm))
        )
        vm.disposables.add(vm.locationProvider.subscribe(LocationUpdateConsumer(vm)))
        // This is a second subscription to ServiceChangedEvent, so each event reaches both
        // ServiceChangedConsumer and ServiceChangedRefresher.
        vm.disposables.add(
            EventBus.instance.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceChangedRefresher(vm))
        )
        // ObservableDetach drops its references to the consumer once the subscription ends.
        vm.disposables.add(ObservableDetach(vm.refreshRequests).subscribe(RefreshRequestConsumer(vm)))
        // Content cards are wired only when the feature is enabled and the account is not limited.
        if (vm.appConfig.features.contentCardsEnabled && !vm.accountManager.isLimited()) {
            val cards = vm.contentCards
            // The existing subscription is removed before subscribing again, so creating the view
            // repeatedly does not stack subscribers on the same Braze instance.
            cards.braze.removeSingleSubscription(cards.subscriber, ContentCardsUpdatedEvent::class.java)
            cards.braze.subscribeToContentCardsUpdates(cards.subscriber)
            cards.braze.requestContentCardsRefreshFromCache()
            // Runs in viewModelScope, so the loader outlives this view and ends with the view
            // model.
            vm.viewModelScope.launch(block = ContentCardsLoader(vm))
        }
        // The view model's actions are collected from here on: a permission request is asked of the system.
        viewLifecycleOwner.lifecycleScope.launch {
            // This runs in the view lifecycle scope, so collection stops when the view is
            // destroyed. Only Requested actions trigger the system prompt.
            vm.actions.collect { if (it is HubViewModel.Action.Requested) permissionHelper.requestNotificationPermission(requireActivity()) }
        }
        // Runtime notification permission exists from API 33 (TIRAMISU). The collector above is
        // launched before this dispatch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && vm.notificationPermission.shouldRequest()) {
            vm.dispatch(HubViewModel.Action.Requested)
            // Records that the request was made, in shared state outside this fragment.
            NotificationPermissionState.requested = true
        }
        vm.onDestroy.billingObserver.start()
        val userEvents = UserEventBus.subscribe(UserChangedConsumer(vm))
        vm.disposables.addDisposable(userEvents)
        // viewModel becomes readable from here on. Everything below, including the adapter
        // callbacks, reads this field rather than the local vm.
        viewModel = vm
        val rootView = view as ViewGroup
        onToolbarAvailable(rootView.findViewById<PublicationsToolbar>(R.id.publications_toolbar))
        onFilterViewAvailable(rootView.findViewById<PublicationsFilterView>(R.id.filter_view))
        sectionsList = rootView.findViewById(R.id.publications_sections)
        val editTextView = rootView.findViewById<TextView>(R.id.b_edit)
        // The edit button shows only on the home instance when the view model reports the list as
        // editable. It is hidden in every other case.
        if (!isHome || !viewModel.isEditable) {
            editTextView.setVisibility(View.GONE)
        } else {
            editTextView.setVisibility(View.VISIBLE)
            editTextView.setOnClickListener(NavigationClickHandler(this, 4))
        }
        sectionsList?.let {
            it.setLayoutManager(LinearLayoutManager(it.getContext()))
            val startSectionSpacing = it.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val sectionSpacing = it.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.publications_section_spacing)
            // Padding is not clipped, so rows scroll under the header padding.
            // HeaderPaddingInitializer receives both spacing values after the toolbar has been
            // laid out.
            it.setClipToPadding(false)
            toolbarTools?.let { toolbar ->
                val initializer = HeaderPaddingInitializer(it, startSectionSpacing, sectionSpacing)
                ViewUtils.afterLayout(toolbar, initializer)
            }
            layoutChangeListener = LayoutChangeListener(this, it).apply {
                it.addOnLayoutChangeListener(this)
            }
            // With no item animator, section updates appear without change animations.
            it.setItemAnimator(null)
            sectionsAdapter = PublicationsHubFragmentAdapter().also { adapter ->
                adapter.listener = object : PublicationsHubFragmentAdapter.Listener {
                    override fun onPublicationSelected(publication: Publication) {
                        // The current service name is passed along, or null when the view model
                        // has no current service.
                        pageController.openPublicationDetails(dialogRouter, publication.cid, viewModel.currentService()?.name)
                    }

                    override fun onBannerSelected(id: String, url: String) {
                        pageController.openLink(dialogRouter, url, null)
                    }

                    override fun onNewspaperFilterSelected(filter: HubItem.NewspaperFilter) {
                        filterHost?.onFilterClick(filter.filter, null)
                    }

                    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
                        // When no explicit filter is given, a filter is built from the category
                        // itself.
                        filterHost?.onFilterClick(filter ?: NewspaperFilters.ofCategory(category), null)
                    }

                    override fun onFilterButtonClicked(item: FilterItem, itemView: View) {
                        // Filter items without a filter are ignored. The clicked view is passed so
                        // the host can anchor to it.
                        item.filter?.let { filterHost?.onFilterClick(it, itemView) }
                    }

                    // A book goes the books path: the host opens a book filter with the books screen.
                    override fun onBookClicked(book: Book) {
                        filterHost?.onFilterClick(NewspaperFilter(name = book.title).apply { type = Publication.PublicationType.Book }, null)
                    }
                }
                it.setAdapter(adapter)
            }
        }
        val swipeContainer = rootView.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container).apply {
            // Four colors alternate between green and blue for the refresh spinner.
            setColorSchemeResources(
                R.color.pressreader_main_green,
                R.color.blue,
                R.color.pressreader_main_green,
                R.color.blue
            )
            setOnRefreshListener(PullToRefreshListener(this@PublicationsHubFragment))
        }
        // Stored so the rest of the fragment can control the refresh indicator.
        this.swipeRefreshLayout = swipeContainer
        toolbarTools?.let {
            // On home the title is fixed and search is hidden. Elsewhere, search.iconMode chooses
            // between an inline search box and a plain icon.
            if (this.isHome) {
                it.toolbarTitle.text = getString(R.string.navigation_home)
                it.setSearchIconVisible(false)
            } else {
                val config = appConfig
                if (!config.search.iconMode) {
                    // In inline mode the edit field cannot take focus, so touches go to
                    // PageTouchListener instead of opening the keyboard. The hint depends on
                    // whether interests are enabled.
                    it.setSearchIconVisible(false)
                    val searchHolder = it.findViewById<View>(R.id.search_container)
                    val searchView = searchHolder.findViewById<SearchView>(R.id.search)
                    searchHolder.visibility = View.VISIBLE
                    searchView.setHint(if (appConfig.features.interestsEnabled) R.string.publications_stories_interests else R.string.publications_stories)
                    searchView.searchEditText.isFocusable = false
                    searchView.searchEditText.isFocusableInTouchMode = false
                    searchView.searchEditText.setOnTouchListener(PageTouchListener(this))
                    searchView.searchMagIcon.isClickable = false
                } else
                    it.setSearchIconVisible(config.toolbar.searchIconVisible)
            }
            // The tools icon is hidden on every path.
            it.findViewById<View>(R.id.icon_tools)?.visibility = View.GONE
        }
        if (this.toolbarTools?.isSearchInline == true) {
            // The scroll listener is added only when search is inline.
            sectionsList?.addOnScrollListener(SearchScrollListener(this))
        }
        // Called after the toolbar and filter view have been handed over above.
        super.initFilters()
        val sectionsFlow = viewModel.sectionsFlow
        val sectionsOwner = viewLifecycleOwner
        sectionsOwner.lifecycleScope.launch(block = SectionsFlowCollector(sectionsOwner, sectionsFlow, this))
        // State must stay unchanged for 300 ms before it is delivered. For example, emissions at 0
        // ms and 100 ms deliver only the second one, at 400 ms.
        val stateFlow = viewModel.state.debounce(300L)
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch(block = StateFlowCollector(stateOwner, stateFlow, this))
        // Called before the first LiveData emission so the adapter starts from the base class's
        // current sections.
        updateSections(null, false)
        // Each function observer is wrapped in ObserverWrapper so that LiveData receives an
        // Observer, and all four are tied to the view lifecycle.
        viewModel.sections.observe(viewLifecycleOwner, ObserverWrapper(SectionsObserver(this)))
        viewModel.header.observe(viewLifecycleOwner, ObserverWrapper(HeaderObserver(this)))
        viewModel.footer.observe(viewLifecycleOwner, ObserverWrapper(HotspotButtonObserver(this)))
        viewModel.locationPermissionRequest.observe(viewLifecycleOwner, ObserverWrapper(LocationRequestObserver(this)))
        // Native banners are added only when web-view banners are off and an activity is attached.
        // The top-fixed and bottom banners of the EXPLORE page are looked up independently.
        if (!appConfig.banners.webViewEnabled) {
            val activity = activity
            if (activity != null) {
                val banner = this.serviceRepository.find(AdPage.EXPLORE,
                    BannerPosition.TOPFIXED
                ) as Advertisement.Banner?
                if (banner != null) {
                    val container = view.findViewById<FrameLayout>(R.id.banner_holder)
                    container.addView(
                        advertisementViewBuilder.build(
                            activity,
                            banner
                        )
                    )
                }
                val bannerBottom = this.serviceRepository.find(AdPage.EXPLORE,
                    BannerPosition.BOTTOM
                ) as Advertisement.Banner?
                if (bannerBottom != null) {
                    val container = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                    // Only the bottom banner gets a callback, and that callback holds the root
                    // view.
                    container.addView(
                        advertisementViewBuilder.build(
                            activity,
                            bannerBottom,
                            BottomBannerCallback(view)
                        )
                    )
                }
            }
        }
        // Both keys are removed once read, so a later onViewCreated with the same arguments does
        // not start the trial flow again.
        val path = args.getString("trial_path")
        if (path != null) args.remove("trial_path")
        val productId = args.getString("product_id")
        if (productId != null) args.remove("product_id")
        // With both values, eligibility for the product is checked. With only a path, either the
        // eligibility flow or a service load runs. A product id without a path is removed and
        // otherwise ignored.
        if (path != null && productId != null) {
            val vm2 = viewModel
            val b2 = vm2.disposables
            val eligibility = TrialEligibilityRepository.eligibility(vm2.currentService())
            // MaybeToSingle is given a null default, so an empty eligibility result ends in
            // NoSuchElementException, which is handled by TrialFailedConsumer.
            val observer = SingleMap(MaybeToSingle(eligibility, null), StringQueryMapper(productId, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TrialStartedConsumer(vm2, productId), TrialFailedConsumer(vm2, productId))
            b2.addDisposable(observer)
        } else if (path != null) {
            if (appConfig.features.eligibilityTrialFlow) {
                val vm3 = viewModel
                val b3 = vm3.disposables
                val trialEligibility = vm3.onDestroy
                val service = vm3.serviceManager.currentService
                val subscriptions = TrialEligibilityRepository.loadSubscriptions(service)
                // The subscriptions are mapped through PurchaseMapper, checked by
                // TrialEligibilityCheck, and then zipped with the eligibility load and the premium
                // load, so ItemsMapper runs only after all three succeed.
                val checked = SingleMap(
                    SingleFlatMap(subscriptions, PurchaseMapper(trialEligibility)),
                    TrialEligibilityCheck(trialEligibility)
                )
                val source = checked.zipWith(
                    trialEligibility.eligibilityRepository.load(service),
                    EligibilityCombiner.INSTANCE
                )
                val combined = source.zipWith(TrialEligibilityRepository.loadPremium(service), EligibilityAndPremium.INSTANCE)
                // Any error from the zipped sources goes to FunctionsHolder.INSTANCE instead of
                // ItemsMapper.
                val disposable = combined.subscribe(ItemsMapper(vm3), FunctionsHolder.INSTANCE)
                b3.addDisposable(disposable)
            } else {
                val a = subscription
                // Loads the service info with a progress dialog on the activity, and hands the
                // result to DispatchingHandler together with the path.
                val disposable2 = ServiceInfo(serviceManager).load()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ProgressDialogTransformer(activity))
                    .subscribe(DispatchingHandler(path, this))
                // Added to the base class's subscription rather than to the view model's
                // disposables.
                a.add(disposable2)
            }
        }
        // The flag is read and then removed, so only the first view after it was set reloads. Any
        // other view initializes from args with the localized magazine and newspaper labels.
        val reloadCatalog = args.getBoolean("reloadCatalog")
        args.remove("reloadCatalog")
        if (reloadCatalog)
            viewModel.reload()
        else
            viewModel.initialize(
                args,
                safeContext.getString(R.string.magazines),
                safeContext.getString(R.string.newspapers)
            )
        val act = activity
        if (act != null)
            ScreenNameReporter.setScreenName(act, null, null)

        if (appConfig.banners.webViewEnabled) {
            // With web banners on, the toolbar's banner loads the HOME page on the home instance
            // and the EXPLORE page elsewhere.
            view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
                ?.webViewBanner
                ?.loadPageContent(if (isHome) Pages.HOME else Pages.EXPLORE)
        }

        hotSpotButton = view.findViewById(R.id.hotSpot)
    }

    override fun updateSections(adapters: List<HubSection>?, checkPermissions: Boolean) {
        // The checkPermissions argument is ignored and true is always passed on. The base class's
        // sections are then pushed to the adapter, which is a no-op before the list is set up.
        super.updateSections(adapters, true)
        sectionsAdapter?.submitSections(sections)
    }

    override val filterViewModel: FilterDataSource
        get() = viewModel

    override val filterScope: NewspaperFilter
        get() = viewModel.filterScope

    override fun handleBack(): Boolean {
        // Back finishes the whole activity instead of popping the fragment, and is always reported
        // as handled.
        requireActivity().finish()
        return true
    }

    companion object {


        /**
         * Adapts a function to LiveData's Observer. Equality and hash follow the wrapped function,
         * so two wrappers around the same function compare equal, and onChanged simply forwards
         * the value.
         */
        private class ObserverWrapper(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {

            override fun equals(other: Any?): Boolean {
                return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
            }

            override fun hashCode(): Int {
                return function.hashCode()
            }

            override fun getFunctionDelegate(): Function<*> {
                return function
            }

            override fun onChanged(value: Any?) {
                function.invoke(value)
            }
        }
   }
}
