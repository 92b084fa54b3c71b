/*
 * A screen fragment lists downloaded items and bookmarked articles in a grid RecyclerView, with
 * optional banner ads at the top, at the bottom and inline. onAttach takes the view model and ad
 * view builder from the component holder, onCreateView inflates and configures the layout, and
 * setupRecyclerView wires the adapter, scroll listener and Rx subscriptions. onViewCreated
 * rebuilds the list when the active service id changed or a refresh was flagged. Subscriptions are
 * split over two CompositeDisposables, both cleared in onDestroyView, while the adapter itself
 * outlives the view. DownloadedBookmarksAdapter places fixed header, ad and view-model rows ahead
 * of the articles and records their positions.
 */
package app.ui

import ads.AdPage
import ads.BannerPosition as AdPosition
import ads.Advertisement
import adviews.AdvertisementViewBuilder
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ActiveServiceHolder
import app.ads2.DeviceTypes
import app.base.activityAsBase
import app.articles2.ArticleSource2
import app.ixdarix.NewspaperOpenHelper
import app.ixdarix.NewspaperOpenPresenter
import app.collections.FeedAdapter as CollectionAdapter
import app.coroutine.ItemHolder
import app.di4.AppContainer
import app.events.ArticleEvent
import app.feed.ArticleListener
import app.feed.FeedListener
import app.feed.adapter.ParallaxViewHolder
import app.feed.adapter.SectionHeaderViewHolder
import app.issues.MyLibraryViewModel
import app.reading.PageSizer
import app.ui.overlay.ArticleAccessHelper
import app.ui.overlay.ListSourceType
import app.comments.model.PageSet
import app.viewmodel.ViewModelItem as ViewModelItemDefault
import app.viewmodel.ViewModelPlaceholderItem
import articles.Article
import app.bus.EventBus
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import di.MyLibraryComponentImpl
import di.MyLibraryComponentHolder
import factories.SectionFactories
import feed.BaseFeed
import feed.CachedProvider
import feed.DeleteArticleCallable
import feed.ReadLaterFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import navigation.Analytics
import navigation.pageController
import parallax.enableParallaxHeader
import rxutils.subscribeAndForget
import screens.BaseScreenFragment
import sections.AdSection
import sections.AllPagesSection
import sections.BaseArticleSection
import sections.HeaderSection
import spans.createSpanSizeLookup
import views.updateMargins
import webpages.WebPageType
import java.util.Date
import java.util.Objects
import io.reactivex.internal.operators.single.SingleFromCallable

/**
 * Many of the ArticleListener callbacks below are empty, so those events are ignored on this
 * screen.
 */
class MyLibraryFragment :
    BaseScreenFragment(),
    ArticleListener {

    companion object {}

    /**
     * Assigned only in onAttach and only when the component holder returns a component; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyLibraryViewModel
    private lateinit var advertisementViewBuilder: AdvertisementViewBuilder

    /**
     * Kept across view recreation and reused by setupRecyclerView unless a refresh is requested.
     */
    private var adapter: DownloadedBookmarksAdapter? = null
    /**
     * Set from DeviceTypes.isTablet() in onCreateView; when true, the adapter gives every row a
     * span of 1 and skips bookmarks header updates.
     */
    private var showBanner = false
    /**
     * Raised when an ArticleEvent arrives while the fragment is not added, or when the downloaded
     * header is clicked; onViewCreated consumes it to force a rebuild.
     */
    private var refreshPending = false

    /**
     * Read at construction and compared with the current service id in onViewCreated to detect a
     * service switch.
     */
    private var lastServiceId: Long? = ActiveServiceHolder.getActiveService()?.id

    /**
     * Replaced by a fresh provider on every refresh; the cast throws ClassCastException if the
     * factory returns another type.
     */
    private var bookmarkProvider = ReadLaterFactory.factory.create() as CachedProvider<*>

    /**
     * Holds the adapter and view-model subscriptions; cleared at the start of each setup so only
     * one set stays active.
     */
    private var disposables = CompositeDisposable()
    /**
     * Holds the event bus and canShowDownloaded subscriptions; cleared in onDestroyView. clear()
     * disposes them but keeps the container usable for the next view.
     */
    private val eventDisposables = CompositeDisposable()

    /**
     * Opens the chosen newspaper with options marking it as opened from the library and opened
     * after loading.
     */
    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
        val activityAsBase = activityAsBase
        val options = NewspaperOpenPresenter.OpenOptions(newspaperInfo)
        options.openAfterLoad = true
        options.fromLibrary = true
        NewspaperOpenHelper.openWithOptions(activityAsBase, options, null)
    }

    /**
     * The component lookup and collection selection run before super.onAttach. With neither
     * categories nor collections configured, publications are opened directly; otherwise a
     * synthetic "all" collection is selected and the controller refreshed. Both branches need a
     * non-null activity.
     */
    override fun onAttach(context: Context) {
        MyLibraryComponentHolder.getComponent()?.let {
            val component = it as MyLibraryComponentImpl
            viewModel = component.getViewModel()
            // requireNonNull throws a NullPointerException with this message if the component
            // yields no builder.
            advertisementViewBuilder = Objects.requireNonNull(
                component.appComponent.advertisementViewBuilder(),
                "Cannot return null from a non-@Nullable component method"
            )
        }

        val configuration = AppContainer.current().configuration()
        activity?.let { activityNotNull ->
            val collections = configuration.collections
            if (!collections.hasCategories && !collections.hasCollections) {
                AppContainer.current().publicationsController.openPublications(activityNotNull)
            } else {
                val collection = Collection()
                collection.id = "all"
                collection.name = "All"
                collection.type = 1
                AppContainer.current().publicationsController.selectCollection(activityNotNull, collection)
                AppContainer.current().publicationsController.refresh()
            }
        }

        // The superclass attach runs only after viewModel and advertisementViewBuilder are set.
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(
            R.layout.fragment_oem_mylibrary,
            container, false
        )
        val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

        // By default the app bar and toolbar are hidden and the list loses its padding and
        // scrolling behavior; the block below restores part of this when the library feature is
        // on.
        root.findViewById<AppBarLayout>(R.id.appbar)!!.visibility = View.GONE
        root.findViewById<View>(R.id.toolbar)!!.visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

        // With the feature on, the app bar and web view are shown without the collapsing toolbar,
        // and the list scrolls under the app bar again.
        if (AppContainer.current().configuration().features.mylibrary) {
            root.findViewById<View>(R.id.appbar)!!.visibility = View.VISIBLE
            root.findViewById<View>(R.id.my_library_webView)!!.visibility = View.VISIBLE
            root.findViewById<View>(R.id.collapsing_toolbar_layout)!!.visibility = View.GONE
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior =
                AppBarLayout.ScrollingViewBehavior()
        }

        // The sticky container mirrors the bookmarks header with its extra components hidden;
        // StickyHeaderScrollListener shows or hides it.
        with(SectionHeaderViewHolder(root.findViewById<View>(R.id.sticky_header))) {
            bind(HeaderSection.Type.BOOKMARKS, this@MyLibraryFragment)
            showExtraComponents(false)
        }

        showBanner = DeviceTypes.isTablet()
        val bannerHolder: FrameLayout = root.findViewById(R.id.banner_holder)
        val toolbar: Toolbar = root.findViewById(R.id.toolbar)
        val toolbarActionsContainer: ToolbarActionsView =
            root.findViewById(R.id.toolbar_actions)
        val stickyContainer: View = root.findViewById(R.id.sticky_container)

        // refresh is false here, so an adapter kept from an earlier view is reused with its data.
        setupRecyclerView(
            false,
            recyclerView,
            toolbar,
            toolbarActionsContainer,
            stickyContainer,
            bannerHolder
        )

        (AppContainer.current().adManager
            .getAd(AdPage.DOWNLOADED, AdPosition.TOPFIXED) as Advertisement.Banner?)?.let { banner ->
                bannerHolder.addView(
                    advertisementViewBuilder.buildView(
                        requireActivity(),
                        banner,
                        { _, bannerHeightDp ->
                            recyclerView.updateMargins(top = (bannerHeightDp * DeviceTypes.density).toInt())
                            // When the top banner reports its height, the list is pushed down by
                            // it in pixels and the holder's own margin is reset; for example 50 dp
                            // at density 2.0 gives a 100 px top margin. The bottom banner likewise
                            // becomes bottom padding on the list.
                            bannerHolder.updateMargins(top = 0)
                        }
                    )
                )
            }

        (AppContainer.current().adManager
            .getAd(AdPage.DOWNLOADED, AdPosition.BOTTOM) as Advertisement.Banner?)?.let { banner ->
                root.findViewById<FrameLayout>(R.id.banner_holder_bottom)!!
                    .addView(
                        advertisementViewBuilder.buildView(
                            requireActivity(),
                            banner,
                            { _, bannerHeightDp ->
                                recyclerView.setPadding(
                                    recyclerView.paddingStart,
                                    recyclerView.paddingTop,
                                    recyclerView.paddingEnd,
                                    (bannerHeightDp * DeviceTypes.density).toInt()
                                )
                            }
                        )
                    )
            }

        // Events are handled on the main thread. While the fragment is not added, only a refresh
        // is flagged; otherwise the article's row is rebound at once.
        EventBus.instance.listen(ArticleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (!isAdded) {
                    refreshPending = true
                } else {
                    openArticleInReader(event.article)
                }
            }
            .let {
                // Kept until onDestroyView, so events stop reaching this view once it is gone.
                eventDisposables.add(it)
            }

        return root
    }

    /**
     * Configures the list for a given view. With refresh true, the provider and adapter are both
     * recreated; with false, an existing adapter is reused. Every call clears the previous scroll
     * listeners and adapter subscriptions before adding new ones.
     */
    fun setupRecyclerView(
        refresh: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActionsContainer: ToolbarActionsView,
        stickyContainer: View,
        bannerHolder: View
    ) {
        if (refresh) {
            // The provider is replaced before the adapter is built, since the new adapter takes
            // bookmarkProvider.
            bookmarkProvider = ReadLaterFactory.factory.create() as CachedProvider<*>
        }

        toolbarActionsContainer.bind(viewModel)
        // When the downloaded button can be shown, the toolbar actions appear and the top banner
        // moves down by the toolbar height; otherwise both revert.
        viewModel.canShowDownloaded.subscribe { canShowDownloadedButton ->
            if (canShowDownloadedButton) {
                bannerHolder.updateMargins(
                    top = bannerHolder.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                )
            } else {
                bannerHolder.updateMargins(top = 0)
            }
            toolbarActionsContainer.visibility = if (canShowDownloadedButton) View.VISIBLE else View.GONE
        }.let {
            // Released with the view, as the event subscription is.
            eventDisposables.add(it)
        }

        // A new adapter is built when none exists or on refresh, so a plain setup keeps the rows
        // already loaded.
        if (adapter == null || refresh) {
            adapter = DownloadedBookmarksAdapter(
                showBanner,
                bookmarkProvider,
                recyclerView.context,
                this,
                viewModel
            )
        }

        // Drops subscriptions bound to an earlier RecyclerView before subscribing again for this
        // one.
        disposables.clear()

        adapter?.let { adapterNotNull ->
            with(disposables) {
                // On each item update, the bookmarks header is refreshed only if its row is laid
                // out; otherwise findViewHolderForAdapterPosition returns null, and
                // onBindViewHolder updates it when it is bound.
                add(adapterNotNull.itemUpdates.subscribe { _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(adapterNotNull.bookmarksHeaderPosition)
                    if (holder != null) {
                        adapter?.updateBookmarksHeader(holder as ParallaxViewHolder<*>)
                    }
                })

                // Changes to the downloaded list refresh the more button of the downloaded header
                // at row 0.
                viewModel.downloadedItems.observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder != null) {
                        adapter?.updateDownloadedHeader(holder as ParallaxViewHolder<*>)
                    }
                }.let {
                    add(it)
                }

                // A change in the visible count also refreshes row 0, since the more button
                // compares the two values.
                viewModel.visibleItemsCount.observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder != null) {
                        adapter?.updateDownloadedHeader(holder as ParallaxViewHolder<*>)
                    }
                }.let {
                    add(it)
                }
            }
        }

        // The column count comes from an integer resource; outValue.data holds it, so a value of 3
        // gives a three-span grid.
        val outValue = TypedValue()
        recyclerView.resources
            .getValue(R.integer.rss_column_count, outValue, true)
        // A second setup of the same view (service changed or refresh pending) replaces the
        // listeners of the first, so a scroll is handled once.
        recyclerView.clearOnScrollListeners()
        // Set up after the listeners are cleared, so it is not removed by that clear.
        recyclerView.enableParallaxHeader()

        // A new listener is created on each setup, so its accumulated offset starts again at zero.
        recyclerView.addOnScrollListener(
            StickyHeaderScrollListener(
                toolbar,
                stickyContainer,
                bannerHolder
            )
        )
        // The span lookup uses the same column count and showBanner, which keeps row widths
        // consistent with the grid.
        val gridLayoutManager = GridLayoutManager(
            recyclerView.context,
            outValue.data
        ).also {
            adapter?.let { adapterNotNull ->
                it.spanSizeLookup = createSpanSizeLookup(
                    showBanner,
                    adapterNotNull,
                    outValue.data
                )
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        // The adapter is attached last, once the layout manager and its span lookup are in place.
        recyclerView.adapter = adapter
    }

    // Rebinds the row of the given article, or every article row when no article is given.
    fun openArticleInReader(article: Article?) {
        // Does nothing before the first setup has created an adapter.
        val currentAdapter = adapter ?: return
        if (article != null) {
            val offset = currentAdapter.articlesOffset
            // The article is matched by id inside the provider's list, and its row is that index
            // shifted by articlesOffset; for example an offset of 3 and an index of 2 give row 5.
            val index = currentAdapter.provider.getArticles().indexOfFirst {
                article.getId() == (it as Article).getId()
            }
            val position = offset + index
            // Positions outside 1 until itemCount are ignored.
            if (position >= 1 && position < currentAdapter.itemCount) {
                val holder = view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(position)
                // A laid-out row is rebound directly; otherwise notifyItemChanged makes the
                // RecyclerView rebind it when needed.
                if (holder is ParallaxViewHolder<*>) {
                    currentAdapter.onBindViewHolder(holder, position)
                    return
                }
                currentAdapter.notifyItemChanged(position)
            }
            return
        }

        // Every article row is notified; for example 10 items with an offset of 3 mark rows 3 to
        // 9. When there are no article rows, nothing is notified.
        val itemCount = currentAdapter.itemCount
        val offset = currentAdapter.articlesOffset
        if (itemCount > offset) {
            currentAdapter.notifyItemRangeChanged(offset, currentAdapter.itemCount - currentAdapter.articlesOffset)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The previous id is saved before lastServiceId is updated, so the comparison sees the old
        // and the new value.
        val serviceId: Long? = lastServiceId
        lastServiceId = ActiveServiceHolder.getActiveService()?.id
        if (serviceId != lastServiceId || refreshPending) {
            // The flag is cleared before the rebuild, so one request causes one rebuild.
            refreshPending = false

            val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
            val toolbar: Toolbar = view.findViewById(R.id.toolbar)
            val toolbarActionsContainer: ToolbarActionsView =
                view.findViewById(R.id.toolbar_actions)
            val stickyContainer: View = view.findViewById(R.id.sticky_container)
            val bannerHolder: View = view.findViewById(R.id.banner_holder)

            // refresh is true here, giving a new provider and adapter for the new service or
            // pending refresh.
            setupRecyclerView(
                true,
                recyclerView,
                toolbar,
                toolbarActionsContainer,
                stickyContainer,
                bannerHolder
            )
        }

        adapter?.apply {
            // The adapter outlives views, so its PageSizer is recreated with each new view's
            // context.
            pageSizer = PageSizer(view.context, 0, 0)
        }

        // The library web page is loaded only if the layout contains this view.
        view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)?.let {
            it.loadPageContent(WebPageType.LIBRARY)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on each resume, including returns from other screens.
        AppContainer.current().analytics().trackScreen(this, Analytics.Screen.MY_LIBRARY)
    }

    override fun onNavigateUp() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            // Beyond five list heights of scrolling, the list jumps to the top instead of
            // animating; for example a 1000 px list scrolled 6000 px jumps.
            if (it.computeVerticalScrollOffset() > it.height * 5) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Both subscription sets are cleared, but the adapter field is kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NewspaperOpenHelper.release()
        eventDisposables.clear()
        disposables.clear()
    }

    override fun onSectionClick(section: HomeFeedSection) {}

    override fun onCollapseChanged(isCollapsed: Boolean) {}

    override fun openArticleDetails(article: Article) {
        // The router may be null when the activity is not a main activity.
        pageController.showArticleDetails(activityAsMain?.getMainRouter(), article)
    }

    override fun onLoadMore() {}

    /**
     * Needs a current service for which ArticleAccessHelper reports availability; otherwise
     * authorization opens instead.
     */
    override fun openArticle(article: Article, view: View?) {
        val service = AppContainer.current().serviceManager().getCurrentService()
        if (service != null && ArticleAccessHelper.isAvailable(service)) {
            ArticleAccessHelper.requestAccess(service, article) {
                // An article with no collections is deleted from the bookmark provider on the io
                // scheduler, and the result is ignored.
                if (article.collections.isEmpty()) {
                    SingleFromCallable(DeleteArticleCallable(bookmarkProvider, article))
                        .subscribeOn(Schedulers.io())
                        .subscribeAndForget()
                }
                // The row is rebound so it reflects the new state of the article.
                openArticleInReader(article)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ArticleListenerAction(this, article)) {
                    openArticleInReader(article)
                    Toast.makeText(
                        requireContext(),
                        R.string.error_network_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
        } else {
            AppContainer.current().pageController()
                .openAuthorization(dialogRouter, false, false, null)
        }
    }

    override fun onArticleMenuClick(article: Article) {
        // The menu receives the bookmark provider so its actions work on this list.
        pageController.showArticleMenu(dialogRouter, article = article, provider = bookmarkProvider)
    }

    override fun onArticleSectionClick(article: Article, sectionName: String?) {}

    override fun onHeaderLongClick(type: HeaderSection.Type, view: View) {}

    /**
     * Only the downloaded header reacts. It flags a refresh so the list is rebuilt on return, then
     * opens the library fragment through the router.
     */
    override fun onHeaderClick(type: HeaderSection.Type, view: View, date: String?, dateAdapter: Date?) {
        if (type == HeaderSection.Type.DOWNLOADED) {
            refreshPending = true
            val controller = AppContainer.current().pageController()
            val routerFragment = routerFragment
            val fragment = controller.fragmentFactory.createLibraryFragment(Bundle(0))
            routerFragment?.showFragment(fragment, controller.isRootFragment(fragment))
        }
    }

    override fun onArticleAction(article: Article, list: ListSourceType?) {}

    override fun onArticleBookmarkClick(article: Article) {}

    override fun onArticleLongClick(article: Article) {}

    override fun onRefresh() {}

    override fun onActionClick() {
        // Opens the action dialog through the dialog router.
        pageController.openActionDialog(dialogRouter)
    }

    override fun onPageSetClick(pageSet: PageSet, anchor: View) {}

    /**
     * Shows the sticky header once the list has scrolled past row 2, and otherwise slides the
     * toolbar with the scroll. It also moves the banner below the toolbar while the sticky header
     * is shown.
     */
    class StickyHeaderScrollListener(
        private val toolbar: Toolbar,
        private val sticky: View,
        private val banner: View
    ) : RecyclerView.OnScrollListener() {
        /**
         * Running sum of every dy since this listener was created; it picks the toolbar color.
         */
        private var offsetDy = 0
        /**
         * 16 dp in pixels; at density 3.0 this is 48 px.
         */
        private val transitionOffsetDy: Int = (16 * DeviceTypes.density).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            offsetDy += dy
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            val view = layoutManager.findViewByPosition(2)
            // Row 2 counts as hidden when it is not laid out or its top is at or above the list's
            // top edge.
            val hidden = !(view != null && view.top > 0)
            val showExternal = position >= 2 && hidden

            sticky.visibility = (if (showExternal) View.VISIBLE else View.INVISIBLE)
            if (showExternal) {
                banner.updateMargins(
                    top = banner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                )
            } else {
                banner.updateMargins(top = 0)
            }
            // While the sticky header is shown, the toolbar is left as it is.
            if (showExternal) return

            val actionBarSize = toolbar.height.toFloat()

            // Scrolling down moves the toolbar up by dy. Scrolling up first clamps it to minus its
            // height, then moves it back toward 0; for example a height of 56, a translation of
            // -80 and dy -10 give -56, then -46.
            if (dy > 0) {
                toolbar.translationY = toolbar.translationY - dy
            } else {
                if (Math.abs(toolbar.translationY) > actionBarSize) {
                    toolbar.translationY = -actionBarSize
                }
                if (toolbar.translationY < 0) {
                    toolbar.translationY = Math.min(toolbar.translationY - dy, 0.0f)
                }

                // The color changes only on upward or zero scrolls: below 16 dp of total scroll
                // the toolbar uses colorSecondary.
                toolbar.setBackgroundResource(
                    if (offsetDy < transitionOffsetDy) {
                        R.color.colorSecondary
                    } else {
                        R.color.colorSecondaryVariant
                    }
                )
            }
        }
    }

    /**
     * Adapter over the bookmarks feed; section factories and spans depend on showBanner, and a
     * placeholder item is passed to the base adapter.
     */
    class DownloadedBookmarksAdapter(
        val showBanner: Boolean,
        provider: BaseFeed,
        context: Context,
        listener: FeedListener,
        val downloadedViewModel: MyLibraryViewModel
    ) :
        CollectionAdapter(
            provider,
            SectionFactories.create(showBanner),
            listener,
            null,
            PageSizer(context, 0, 0),
            ArticleSource2.Bookmarks,
            false,
            null,
            null,
            ViewModelPlaceholderItem()
        ) {
        /**
         * First adapter position of the article rows.
         */
        val articlesOffset: Int
        /**
         * Adapter position of the bookmarks header row.
         */
        val bookmarksHeaderPosition: Int

        init {
            // Inline ads are added only when the library feature is off.
            val showInlineAds = !AppContainer.current().configuration().features.mylibrary

            // The fixed rows built below: the downloaded header at 0, an optional TOP ad, the
            // view-model row, an optional INLINE ad, then the bookmarks header, after which the
            // articles start. Both offsets are taken from the rows actually added.
            data.add(
                ItemHolder(HeaderSection(HeaderSection.Type.DOWNLOADED))
            )

            // An ad row is added only if the ad manager returns a banner for that position.
            if (showInlineAds) {
                (AppContainer.current().adManager
                    .getAd(AdPage.DOWNLOADED, AdPosition.TOP) as Advertisement.Banner?)?.let { banner ->
                        data.add(
                            ItemHolder(AdSection(banner))
                        )
                    }
            }

            data.add(
                ItemHolder(ViewModelItemDefault(downloadedViewModel))
            )

            if (showInlineAds) {
                (AppContainer.current().adManager
                    .getAd(AdPage.DOWNLOADED, AdPosition.INLINE) as Advertisement.Inline?)?.let { banner ->
                        data.add(
                            ItemHolder(AdSection(banner))
                        )
                    }
            }

            // Without ads the header is at row 2 and articles start at 3; with both ads they move
            // to 4 and 5.
            bookmarksHeaderPosition = data.size
            data.add(
                ItemHolder(HeaderSection(HeaderSection.Type.BOOKMARKS))
            )
            articlesOffset = data.size

            selectedPosition = -1

            // Runs only after both offsets are fixed.
            updateItems()
        }

        /**
         * After the base binding, the two header rows get their extra state refreshed.
         */
        override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)

            if (position == 0) {
                updateDownloadedHeader(holder)
            }

            if (position == bookmarksHeaderPosition) {
                updateBookmarksHeader(holder)
            }
        }

        override fun setSpans(result: List<ItemHolder>): List<ItemHolder> {
            // On tablets every row spans a single column; otherwise the base rule applies.
            if (showBanner) {
                for (sectionDecorator in result) {
                    sectionDecorator.setSpan(1)
                }
                return result
            }

            return super.setSpans(result)
        }

        /**
         * Returns early on tablets, for other holder types, or if the row is not the bookmarks
         * header. The extra components are shown only when the next row is an AllPagesSection.
         */
        fun updateBookmarksHeader(holder: ParallaxViewHolder<*>) {
            val headerSection: BaseArticleSection =
                data[bookmarksHeaderPosition].item as BaseArticleSection
            if (showBanner || holder !is SectionHeaderViewHolder || headerSection !is HeaderSection ||
                headerSection.type != HeaderSection.Type.BOOKMARKS
            ) {
                return
            }

            // The bounds check covers a header that is the last row.
            val allPagesNextPositionInList = bookmarksHeaderPosition + 1
            val allPagesSection = if (allPagesNextPositionInList < data.size) {
                data[allPagesNextPositionInList].item
            } else {
                null
            }

            val showExtraComponents = allPagesSection is AllPagesSection
            holder.showExtraComponents(showExtraComponents)
        }

        /**
         * Acts only when row 0 is the downloaded header and the holder is a section header.
         */
        fun updateDownloadedHeader(holder: ParallaxViewHolder<*>) {
            val firstSection: BaseArticleSection = data[0].item as BaseArticleSection

            if (holder is SectionHeaderViewHolder &&
                firstSection is HeaderSection &&
                firstSection.type == HeaderSection.Type.DOWNLOADED
            ) {
                val downloaded = downloadedViewModel.downloadedItems.value
                // Shown when there are more downloaded items than visible ones; for example 5
                // downloaded with 3 visible shows it. If either value is null, it stays hidden.
                val showMoreButton =
                    (if (downloaded != null && downloadedViewModel.visibleItemsCount.value != null) {
                        downloaded.size > (downloadedViewModel.visibleItemsCount.value ?: 2)
                    } else {
                        false
                    })

                holder.moreButton.visibility = if (showMoreButton) View.VISIBLE else View.GONE
                // The enabled state follows visibility, so a hidden button cannot be triggered.
                holder.moreButton.isEnabled = showMoreButton
            }
        }

        /**
         * This list adds no footer row after the articles.
         */
        override fun hasFooter(): Boolean {
            return false
        }
    }
}
