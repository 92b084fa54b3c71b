/*
 * Shows article search results as a grid in a RecyclerView, with a status view over the list for
 * loading and errors, and serves as the SearchArticlesListener that the results adapter calls back
 * into. Call setupResults once after construction. It builds the adapter and grid, restores the
 * saved scroll state, subscribes to the view model's LiveData and stores an onClear lambda that
 * undoes those subscriptions. The view model, lifecycle owner and see-all listener are held only
 * weakly. On detach, carousel and scroll state go into the view model's selectedFilters under a
 * key that depends on showingAllResults, and onClear runs once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import articles.Article
import callbacks.SearchResultsAdapterObserver
import callbacks.SearchReloadStateObserver
import callbacks.PopupCallbacks
import androidx.lifecycle.Observer
import languages.LanguageCatalog
import app.ui.support.ClickHandler
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.PublicationSelectionListener
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchSectionType
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import decorations.GridSpacingDecoration
import app.di4.AppContainer
import feed.ProfileFeed
import app.ixdarix.NewspaperOpenHelper
import app.comments.model.Comment
import articles.Issue
import app.catalog.items.Article as FeedItem
import app.catalog.items.SearchHeaderBlock
import java.lang.ref.WeakReference
import java.util.Date
import androidx.lifecycle.LifecycleOwner
import listeners.SearchArticlesListener
import app.activity.ActivityHost
import openers.SearchResultOrigin
import app.navigation.openArticle
import sections.FeedSectionKey
import app.reading.PageSizer
import spans.SpanSizeFactory
import app.ads2.ActiveServiceHolder
import app.ads2.DeviceTypes
import app.common.Resource
import app.ui.overlay.LoadingStatusHelper
import app.publications.hub.SearchViewModel

class SearchResultsArticlesView : FrameLayout, SearchArticlesListener {

    /**
     * Assigned in the constructor from the inflated layout, so it is always set before
     * setupResults uses it.
     */
    private lateinit var itemsRecycler: RecyclerView

    private lateinit var loadingStatusView: SearchResultsAllStatusView

    /**
     * Stays null until setupResults runs, so the callbacks that use adapter?. do nothing before
     * then.
     */
    private var adapter: SearchResultsArticlesAdapter? = null

    private val activity: ActivityHost
    private var presenter: ArticlePopupPresenter? = null
    var onClear: (() -> Unit)? = null
    /**
     * Must be set before setupResults. It is passed to the adapter, picks which event stream is
     * observed and forms the state key. Changing it later would make onClear remove the observer
     * from the wrong stream.
     */
    var showingAllResults: Boolean = false
    var currentRouterFragment: RouterFragment? = null

    /**
     * The host is wrapped in the themed context before it reaches FrameLayout, and the layout is
     * inflated with a second theme wrap of that context.
     */
    constructor(activity: ActivityHost) : super(themeHelper.createThemedContext(activity as Context)) {
        this.activity = activity
        inflate(themeHelper.createThemedContext(context), R.layout.search_results_articles_view, this)
        loadingStatusView = findViewById(R.id.search_results_articles_loading_status_view)
        itemsRecycler = findViewById(R.id.search_results_articles_items_view)

        setClipToPadding(false)
    }

    /**
     * For example, false gives "articlesTabfalse", so the all-results and tab views keep separate
     * scroll state in the shared map.
     */
    private fun getViewStateKey() = "articlesTab${showingAllResults}"

    companion object {
        val themeHelper = ThemeWrapperFactory()
    }

    class ThemeWrapperFactory {
        fun createThemedContext(context: Context): ContextThemeWrapper {
            return ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        }
    }

    /**
     * Weak references keep this view from holding these objects alive. Every use goes through
     * get(), and the call is skipped once the object has been collected.
     */
    var viewModelRef: WeakReference<SearchViewModel?> = WeakReference(null)
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner?> = WeakReference(null)
    private var seeAllListenerRef: WeakReference<PublicationSelectionListener?> = WeakReference(null)

    fun setupResults(lifecycleOwner: LifecycleOwner,
                     viewModel: SearchViewModel,
                     searchPagerSeeAllListener: PublicationSelectionListener) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        seeAllListenerRef = WeakReference(searchPagerSeeAllListener)

        val pageSizer = PageSizer(themeHelper.createThemedContext(context), 0, 0)
        adapter =  SearchResultsArticlesAdapter(pageSizer,
                this, viewModel, lifecycleOwner, showingAllResults).apply {
            registerAdapterDataObserver(SearchResultsAdapterObserver(itemsRecycler, this@SearchResultsArticlesView))
        }

        // The grid always gets the resource column count. The span lookup decides item widths from
        // isLargeScreen, while the spacing decoration gets a span of 1 on non-tablets.
        val isLargeScreen = DeviceTypes.isTablet()
        val typedValue = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)
        val spanCount = if (isLargeScreen) typedValue.data else 1
        val itemDecorationsCount = itemsRecycler.itemDecorationCount
        for (i in 0 until itemDecorationsCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }
        itemsRecycler.addItemDecoration(GridSpacingDecoration(spanCount))
        val manager = GridLayoutManager(context, typedValue.data).also {
            it.spanSizeLookup = SpanSizeFactory.create(isLargeScreen, adapter!!, typedValue.data)
        }
        itemsRecycler.setLayoutManager(manager)
        // Restores the layout manager state saved by onDetachedFromWindow under the same key. It
        // is null when nothing has been saved yet.
        val savedState = viewModelRef.get()?.selectedFilters?.get(getViewStateKey()) as Parcelable?
        manager.onRestoreInstanceState(savedState)

        val onScroll = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement counts. Horizontal scrolls and the dy of 0 reported on
                // layout post nothing.
                if (dy != 0) {
                    viewModelRef.get()?.articlesEmpty?.postValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(onScroll)
        // The scroll listener is detached while jumping back to the top so the jump is not reported
        adapter!!.onLoaded = Runnable {
            itemsRecycler.removeOnScrollListener(onScroll)
            // Scrolling is skipped while the list is detached. The listener is still re-added in
            // either case.
            if (manager.isAttachedToWindow) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(onScroll)
        }

        itemsRecycler.setAdapter(adapter)
        // The observer instances are kept in locals so onClear can remove exactly these objects
        // later.
        val sectionObserver = Observer<HomeFeedSection> { onSectionSelected(it) }
        viewModel.feedSectionLive.observe(lifecycleOwner, sectionObserver)
        val reloadObserver = SearchReloadStateObserver(this)
        // The all-results view reloads on dismiss events, and the tab view reloads on reload
        // events. Both feed the same observer.
        if (showingAllResults) viewModel.dismissEvents.observe(lifecycleOwner, reloadObserver)
        else viewModel.reloadEvents.observe(lifecycleOwner, reloadObserver)
        this.presenter = ArticlePopupPresenter(context).apply {
            service = ActiveServiceHolder.getActiveService()
        }
        this.presenter!!.callbacks = PopupCallbacks(this)

        loadingStatusView.button.setOnClickListener(ClickHandler(this, 3))
        // Captures the observers and presenter from this call. Running it releases the newspaper
        // opener, destroys the popup presenter and unsubscribes from the same LiveData streams
        // chosen above.
        this.onClear = {
            NewspaperOpenHelper.release()
            presenter?.destroy()
            viewModelRef.get()?.feedSectionLive?.removeObserver(sectionObserver)
            if (showingAllResults) viewModelRef.get()?.dismissEvents?.removeObserver(reloadObserver)
            else viewModelRef.get()?.reloadEvents?.removeObserver(reloadObserver)
        }
    }

    override fun onNewspaperInfo(newspaperInfo: NewspaperInfo) {
    }

    override fun openArticleInReader(article: Article) {
        AppContainer.current().activityUtils().openArticleInReader(activity.getHostActivity(), article)
    }

    override fun onPageBottomReached() {
        adapter?.loadFirstPage()
    }

    override fun showPageSetPopup(pageSet: Issue, anchor: View) {
        presenter?.showLibraryItem(pageSet, anchor)
    }

    override fun onSelectionChanged(hasSelection: Boolean) {
    }

    override fun onSearchItemBound(type: SearchHeaderBlock.ArticleType, view: View) {
    }

    override fun onArticleTapped(article: Article) {
        openArticleWithOptions(article, null)
    }

    override fun showArticleMenu(article: Article, anchor: View?) {
        presenter?.showArticle(article, 0, 0, anchor, true)
    }

    override fun onArticleSaved(article: Article) {
    }

    /**
     * The article may be null. The origin object gets the weak references rather than strong ones,
     * and the open is reported with whether this is the all-results view.
     */
    fun openArticleWithOptions(article: Article?, entry: LanguageCatalog.LanguageOption?) {
        val activityUtils = AppContainer.current().activityUtils()
        val openIssue = SearchResultOrigin(
                ActiveServiceHolder.getActiveService(),
                lifecycleOwnerRef,
                viewModelRef
        )
        activityUtils.openArticle(
            activity.getHostActivity(), entry, article = article, openListener = openIssue
        )
        AppContainer.current().crashReporter.reportSearchResultOpened(showingAllResults)
    }

    /**
     * Section types other than 7 and 6 are ignored.
     */
    override fun onSectionSelected(section: HomeFeedSection) {
        when(section.type) {
            // The numeric key sits after the underscore of the section id
            7 -> {
                // Takes the element after the first underscore, so "x_42_y" gives 42. An id with
                // no underscore throws an index error, and a non-numeric part throws
                // NumberFormatException.
                val dataProvider = ProfileFeed(
                    ActiveServiceHolder.getActiveService(),
                    FeedSectionKey(section.id.split("_".toRegex()).toTypedArray()[1].toLong(), section.title)
                )
            }

            6 -> {
                val activityUtils = AppContainer.current().activityUtils()
                // Uses the root router fragment of the host when no current router fragment has
                // been set.
                activityUtils.openSection(currentRouterFragment ?: activity.getRootRouterFragment(), section)
            }
        }
    }

    override fun showArticleInRouter(article: Article) {
        AppContainer.current().activityUtils().openArticleInFragment(currentRouterFragment ?: activity.getRootRouterFragment(), article)
    }

    override fun shareArticle(article: Article, position: String?) {
        presenter?.openArticle(article, position, false)
    }

    override fun onArticleDecorated(article: Article, comment: Comment?) {
    }

    override fun onEmptyStateShown() {
    }

    override fun onItemsCleared() {
    }

    /**
     * Runs the teardown in this order: save carousel states, save scroll state, then clear
     * subscriptions. Nulling onClear stops a second detach from repeating it, but a re-attach
     * without another setupResults leaves nothing observed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter?.apply {
            for (i in 0 until itemsRecycler.childCount) {
                // The cast assumes every visible child holder is a FlowItemViewHolder. Any other
                // holder type would throw here.
                val holder = itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(i)) as FlowItemViewHolder<*>
                holder.saveCarouselState()
            }
        }
        viewModelRef.get()?.selectedFilters?.put(getViewStateKey(), itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }

    override fun onSearchTypeSelected(type: SearchHeaderBlock.ArticleType, view: View, query: String?, date: Date?) {
        // Maps the header block type to a results section for the see-all listener. Other types,
        // or a collected listener, do nothing.
        seeAllListenerRef.get()?.let { listener ->
            when (type) {
                SearchHeaderBlock.ArticleType.SEARCH_BOOKS -> listener.onPublicationSelected(SearchSectionType.Section.Books)
                SearchHeaderBlock.ArticleType.SEARCH_STORIES -> listener.onPublicationSelected(SearchSectionType.Section.Articles)
                SearchHeaderBlock.ArticleType.SEARCH_INTERESTS -> listener.onPublicationSelected(SearchSectionType.Section.Interests)
                SearchHeaderBlock.ArticleType.SEARCH_PUBLICATIONS -> listener.onPublicationSelected(SearchSectionType.Section.Publications)
                else -> return
            }
        }
    }

    /**
     * Fixed list rows with no token. The item id comes from hashCode, so each instance gets its
     * own id, and that id changes whenever the block is recreated. The same pattern is repeated in
     * the blocks below.
     */
    class BooksCarouselBlock : FeedItem {
        override fun getType() = 27
        override fun getToken(): String? = null
        override fun getItemId() = hashCode().toLong()
    }

    class InterestsCarouselBlock : FeedItem {
        override fun getType() = 21
        override fun getToken(): String? = null
        override fun getItemId() = hashCode().toLong()
    }

    class PublicationsBlock : FeedItem {
        override fun getType() = 19
        override fun getToken(): String? = null
        override fun getItemId() = hashCode().toLong()
    }

    class LoadStoriesBlock : FeedItem {
        override fun getType() = 22
        override fun getToken(): String? = null
        override fun getItemId() = hashCode().toLong()
    }

    class SortingBlock : FeedItem {
        override fun getType() = 20
        override fun getToken(): String? = null
        override fun getItemId() = hashCode().toLong()
    }

    /**
     * Shows the state of a reload of the results (progress, error with its retry button, or
     * nothing once loaded) in the status view over the list.
     */
    fun showLoadingState(state: Resource<Boolean>) {
        LoadingStatusHelper.update(state, loadingStatusView)
    }
}
