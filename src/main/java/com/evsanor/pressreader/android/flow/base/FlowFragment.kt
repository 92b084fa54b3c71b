/*
 * Base fragment for scrollable article lists: it inflates a toolbar, search bar, translation
 * banner, optional bottom tools bar and a two-span grid RecyclerView, and wires their click
 * listeners in onViewCreated. The list's data comes through the lateinit FeedAdapter field, which
 * must be assigned before span lookup, scroll handling or the translation methods read it. The
 * view model is shared with the parent fragment. When scrolling stops, the visible article cards
 * are measured into reading regions for a ReadingMapHelper, whose lifecycle follows onAttach,
 * onResume, onPause and onDestroyView. Choosing a translation language updates the adapter's
 * provider, then refreshes the list and applies the language after layout.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import articles.Article
import app.articles2.ArticleSource2
import app.articles2.TranslationInfo
import articleview.ArticleCommentHandler
import app.bus.EventBus
import app.analytics.ServiceCallbackHandler
import app.flow.listeners.ApplyTranslationTask
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import app.factory2.AppConfiguration
import decor.ItemSpacingDecoration
import app.ads2.DeviceTypes
import app.di4.AppContainer
import dialogs.ServiceErrorDialog
import app.ui.support.ClickHandler
import app.ui.support.ContactClickListener
import app.pdf.PdfDocumentController
import app.events.PageModes
import app.extensions.subscribeFlowableLogged
import app.collections.FeedAdapter
import app.flow.listeners.ActionClickListener
import app.flow.listeners.AdapterRefreshTask
import app.flow.listeners.ArticlePreviewController
import app.flow.listeners.CallbackAdapter
import flowkit.EmptyClickListener
import app.flow.listeners.ToolbarClickListener
import app.flow.listeners.ViewClickListener
import app.base.BaseFragment
import app.account4.HomeFeedRequests
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import app.library.LibraryItem
import app.feed.ArticleListener
import listeners.ItemSelectionListener
import app.menu.MenuItem2
import app.common.NetworkUtils
import app.ui.overlay.MenuPopup
import app.reading.PageSizer
import app.reading.ParallaxScrollListener
import app.reading.TextStyles
import readingmap.ReadingMapHelper
import readingstats.ReadingMapRegions
import readingstats.ReadingSection
import searchbar.SearchIconClickListener
import app.account2.ActionBarClickListener
import app.account2.ToolsClickListener
import languages.LanguageCatalog
import timber.log.Timber
import navigation.getPageController

/**
 * Subclasses name the list kind through flowMode. onPause, onResume, onDestroyView and the
 * translation and back handling are final, so every screen keeps the reading-map lifecycle and
 * search clearing defined here.
 */
abstract class FlowFragment : BaseFragment(), TranslationInfo, ItemSelectionListener {

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * The posted event is built from mode alone, with null as its second argument.
         */
        @JvmStatic
        fun dispatchTranslation(
            fragment: FlowFragment,
            mode: PageModes.Mode?,
            view: View?,
            flags: Int,
            extra: Any?
        ) {
            EventBus.instance.post(PageModes(mode, null))
        }
    }

    /**
     * Both getters read through to the shared view model on each access.
     */
    val flowConfig: PageSizer get() = viewModel.articlePreviewLayoutManager
    val flowSettings: PdfDocumentController? get() = viewModel.dataSource

    /**
     * The view model's listener; the "more articles" link of a card opens the similar stories, and
     * its comments the comments screen, in this screen's router.
     */
    val internalListener: ArticleListener by lazy {
        // Kotlin delegation forwards every ArticleListener call to the view model's listener
        // except the three overridden here. The lazy block runs on first use, which needs the
        // parent fragment that scopes the view model.
        object : ArticleListener by viewModel.internalListener {
            override fun onSimilarArticlesClick(article: Article) = getPageController().openArticle(routerFragment, article)
            override fun onCommentsClick(article: Article, commentId: String?) =
                getPageController().openComments(routerFragment, article, commentId, false)
            /**
             * Selecting an article is routed to the comments screen, with the same comment id.
             */
            override fun onArticleSelected(article: Article, commentId: String?) = onCommentsClick(article, commentId)
        }
    }

    /**
     * Lateinit, so any read before a subclass or caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FeedAdapter

    /** The kind of articles this screen lists; each screen names its own. */
    abstract val flowMode: ArticleSource2

    /** How the list is shown; the same as [flowMode] unless a screen switches it. */
    open val flowDisplayType: ArticleSource2 get() = flowMode

    /**
     * Every source-based branch in this class reads this property: reading section name, bottom
     * bar, TopNews tokens and SmartFlow selection. An override of flowDisplayType therefore
     * changes all of them.
     */
    val source: ArticleSource2 get() = flowDisplayType

    /** The mode the list is shown in now; the router reads it from its top screen. */
    fun getCurrentMode(): ArticleSource2 = flowDisplayType

    /**
     * Created in onAttach, so the resume, pause, scroll and destroy paths all depend on attach
     * having run first.
     */
    private lateinit var mReadingMapHelper: ReadingMapHelper

    /**
     * Search events reach internalListener only while this is true. onViewCreated always calls
     * setBackButton, so it becomes true then, unless a subclass override skips the base method.
     */
    private var backButtonEnabled = false

    // Visible range seen at the last idle scroll state
    private var lastFirstVisible = 0
    /**
     * Both start at 0. So if the first idle state shows exactly positions 0..0, it counts as
     * unchanged and records no regions.
     */
    private var lastLastVisible = 0

    /**
     * Scoped to the parent fragment, so fragments under the same parent share one instance. First
     * access throws if there is no parent.
     */
    val viewModel: ArticlePreviewController by viewModels(::requireParentFragment)

    /**
     * Set in onViewCreated; callers use safe calls because it is null before the view exists.
     */
    var recyclerView: RecyclerViewEx? = null
        private set
    /**
     * Assigned in onViewCreated; openCurrentArticle and selectItem read it directly, so they need
     * the view to be created.
     */
    lateinit var layoutManager: GridLayoutManager

    lateinit var toolbar: Toolbar
        private set
    lateinit var spinner: TextView
        private set
    lateinit var homeIcon: ImageView
        private set
    lateinit var menuNav: ImageView
        private set
    lateinit var searchView: SearchView
        private set
    lateinit var translationDisclaimer: View
    lateinit var titleCurrentPosition: TextView
        private set

    /** The header row above the list, for screens that show one; a screen without it hides it. */
    lateinit var headerView: View

    /** Where the reader is in the issue, for the page position title; null when not known. */
    var articleListener: PagePositionProvider? = null

    lateinit var bottomBar: View
        private set

    /**
     * The size-change listener checks isInitialized before touching it; showErrorDialog does not.
     */
    protected lateinit var mActionWindow: MenuPopup

    /** The toolbar's menu popup; its items dismiss it once chosen. */
    var actionWindow: MenuPopup
        get() = mActionWindow
        set(value) {
            mActionWindow = value
        }

    /**
     * Actions come out in a fixed order: listen first, when allowed, then font size. Offline with
     * no active hotspot, the result holds only the font-size item.
     */
    open fun createToolbarActions() : ArrayList<MenuItem2> {
        val res = AppContainer.current().appContext.resources
        val actions = ArrayList<MenuItem2>()

        val listenAction = MenuItem2(
                0, R.drawable.ic_volume_up_black_24dp,
                res.getString(R.string.btn_listen), null,
                CallbackAdapter(this)
            ).apply {
                // The listen action is checkable only while no hotspot is active, and enabled when
                // connected or a hotspot is active.
                checkable = !AppContainer.current().hotspotController.currentStatus.isActive()
                enabled = NetworkUtils.isConnected() || AppContainer.current().hotspotController.currentStatus.isActive()
            }
        // The listen item is always built, but it is added only when canShowListen also confirms
        // that listening is enabled in the reading settings.
        if (canShowListen()) {
            actions.add(listenAction)
        }
        actions.add(
            MenuItem2(
                0, R.drawable.am_font,
                res.getString(R.string.btn_font_size), null,
                ServiceCallbackHandler(this)
            )
        )
        return actions
    }

    fun hideTitlePosition() {
        titleCurrentPosition.visibility = View.GONE
    }

    /**
     * Requires both a route to content (network or an active hotspot) and the reading setting for
     * listening.
     */
    fun canShowListen(): Boolean {
        return (NetworkUtils.isConnected() || AppContainer.current().hotspotController.currentStatus.isActive()) &&
                settings.reading.listening
    }

    /**
     * Starts at the first visible row and walks forward past rows that are neither a card nor a
     * group, stopping at the last row. For example, with a header at 0, another row at 1 and a
     * card at 2, it opens the card at 2. An empty group or no article opens nothing.
     */
    fun openCurrentArticle(){
        val position = layoutManager.findFirstVisibleItemPosition()
        if(position != RecyclerView.NO_POSITION &&
            position < adapter.itemCount){
            var holder = adapter.getItem(position)
            var item = holder.item
            var index = position

            while (item !is ArticleCardView && item !is ArticleGroupModel
                && index < adapter.itemCount - 1) {
                item = adapter.getItem(++index).item
            }

            if(item is ArticleCardView) {
                internalListener.openArticle(item.article)
            } else if(item is ArticleGroupModel) {
                if (item.articles.isNotEmpty()) {
                    internalListener.openArticle(item.articles[0].article)
                }
            }
        }
    }

    /**
     * The runnable is handed to the adapter as pendingRunnable before the refresh. If recyclerView
     * is null, nothing is stored and nothing refreshes.
     */
    fun runAfterLayout(runnable: Runnable) {
        val rv = recyclerView
        if (rv != null) {
            val lm = rv.layoutManager as LinearLayoutManager?
            val first = lm?.findFirstVisibleItemPosition()
            adapter.pendingRunnable = runnable
            adapter.refresh(false)
            if (first != null) {
                if (first != -1) {
                    rv.layoutManager?.scrollToPosition(first)
                }
                rv.layoutManager?.scrollToPosition(first)
            }
        }
    }

    final override fun selectItem(translation: LanguageCatalog.LanguageOption) {
        adapter.provider.setTranslationLanguage(translation.code)
        if (source == ArticleSource2.TopNews) {
            // The scan starts one row above the first visible one. With first visible 5 and last
            // 9, rows 4..9 are scanned; with first visible 0 the start is clamped to 0.
            val first = layoutManager.findFirstVisibleItemPosition() - 1
            val last = layoutManager.findLastVisibleItemPosition()
            var postToken: String? = null
            if (first >= -1 && last != -1) {
                val start = Math.max(0, first)
                for (i in start..last) {
                    val holder = adapter.getItem(i)
                    val key = (holder.item as? app.catalog.items.Article)?.token
                    // The loop keeps overwriting, so the token of the last article in the range
                    // wins.
                    if (key != null) {
                        postToken = (holder.item as? app.catalog.items.Article)?.token
                    }
                }
            }
            // For TopNews the provider must be a HomeFeedDataProvider, or these casts throw
            // ClassCastException. Both tokens are set to the same value.
            if (postToken != null) {
                (adapter.provider as HomeFeedDataProvider).previousToken = postToken
                (adapter.provider as HomeFeedDataProvider).nextToken = postToken
            }
        }
        // The translation runs as the adapter's pending runnable, so it applies after the refresh
        // and scroll-back in runAfterLayout.
        runAfterLayout(
            ApplyTranslationTask(
                this,
                translation
            )
        )
    }

    /**
     * Reads from the adapter's provider, so the adapter must already be assigned.
     */
    final override fun getTranslatedLanguageIso() = adapter.provider.translatedLanguageIso

    /**
     * Back is consumed only to clear a non-empty search query; returning false lets the caller
     * handle it.
     */
    final override fun handleBack(): Boolean {
        return if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            true
        } else {
            false
        }
    }

    /**
     * Besides swapping the icon and its listener, this turns on forwarding of search events to
     * internalListener.
     */
    open fun setBackButton(listener: View.OnClickListener) {
        backButtonEnabled = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
    }

    /**
     * Null or empty text hides the spinner with INVISIBLE, which keeps its layout space so the
     * toolbar does not shift.
     */
    fun setSpinnerText(text: String?) {
        spinner.text = text
        spinner.visibility =
            if(TextUtils.isEmpty(text)) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Bookmarks, TopNews and Search get their own section names; every other source is recorded as
     * "Articles". All use the same second value, 1.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val section = when(source) {
            ArticleSource2.Bookmarks -> ReadingSection("Bookmarks", 1)
            ArticleSource2.TopNews -> ReadingSection("Topnews", 1)
            ArticleSource2.Search -> ReadingSection("Search", 1)
            else -> ReadingSection("Articles", 1)
        }
        mReadingMapHelper = ReadingMapHelper(
            section,
            AppContainer.current().localeManager
        )
        // Tracking starts at attach, before any view exists. Regions are added only later, from
        // the scroll listener.
        mReadingMapHelper.start()
    }

    /**
     * The layout listener and the event subscriptions are removed and the adapter is detached, so
     * nothing registered in onViewCreated outlives the view. The reading-map helper is released
     * here.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mReadingMapHelper.release()
        recyclerView?.adapter = null
        subscription.clear()
    }

    final override fun onPause() {
        super.onPause()
        mReadingMapHelper.pause()
    }

    final override fun onResume() {
        super.onResume()
        mReadingMapHelper.resume()
    }

    /**
     * onViewCreated looks up views by id in this layout, so an override must supply the same ids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)

        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.articleFlowSearchView)
        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)

        // Zero insets and padding let the toolbar's custom content span its full width.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0, 0, 0, 0)
        val tintParent = view.findViewById<View>(R.id.search_tint_parent) as ViewGroup
        // The tint view is made in code, starts hidden and gets a background only on phones. Taps
        // on it go to ToolbarClickListener with code 2.
        searchView.tintView = View(searchView.context)
        searchView.tintView.visibility = View.GONE
        if (!DeviceTypes.isTablet()) {
            searchView.tintView.setBackgroundResource(R.color.search_tint_color)
        }
        searchView.tintView.setOnClickListener(ToolbarClickListener(searchView, 2))
        tintParent.addView(searchView.tintView)


        // The search hint depends on whether the interests feature is on in the app configuration.
        if (AppContainer.current().appConfiguration.features.interestsEnabled) {
            searchView.setHint(view.resources.getString(R.string.publications_stories_interests))
        } else {
            searchView.setHint(view.resources.getString(R.string.publications_stories))
        }

        searchView.setListener(object : SearchView.SearchListener {
            override fun onSearch() {
                if (backButtonEnabled) {
                    internalListener.onSearchRequested()
                }
            }
        })

        // Only SmartFlow and TextView keep the bottom bar, with its contents, listen and font
        // buttons. Other sources hide it, which also decides at the end of this method whether its
        // layout listener is added.
        if(source == ArticleSource2.SmartFlow || source == ArticleSource2.TextView) {

            view.findViewById<View>(R.id.toolbar_toc)
                .setOnClickListener(
                ViewClickListener(
                    this@FlowFragment,
                    0
                )
            )

            view.findViewById<View>(R.id.iv_tools_listen).setOnClickListener(
                ActionBarClickListener(this@FlowFragment, 1)
            )
            view.findViewById<View>(R.id.iv_tools_font).setOnClickListener(
                ToolsClickListener(this@FlowFragment, 1)
            )

        } else {
            bottomBar.visibility = View.GONE
        }

        // Each row takes its span count from its adapter item. A position outside the adapter's
        // range gets 2, the full width of the two-span grid.
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position > -1 && position < adapter.itemCount) {
                    return adapter.getItem(position).spanSize
                }
                return 2
            }
        }
        // With the cache on, computed span indexes are reused until the layout manager invalidates
        // them on a data change.
        lookup.isSpanIndexCacheEnabled = true
        layoutManager = object : GridLayoutManager(view.context, 2) {}
        layoutManager.spanSizeLookup = lookup


        recyclerView?.layoutManager = layoutManager

        // Work happens only when scrolling comes to rest, so each settled position is measured
        // once rather than on every scroll frame.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val articles = mutableListOf<Article>()
                        var completeFirst = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var firstVisible = layoutManager.findFirstVisibleItemPosition()
                        var lastVisible = layoutManager.findLastVisibleItemPosition()
                        val maxHeight = view.height
                        var maxTextYIndex = 0.0f
                        var activeArticle: Article? = null
                        var postToken: String? = null
                        // The range check is done once on the raw positions; firstVisible then
                        // serves as the loop cursor.
                        if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                            // A settle at the same range as last time is skipped. Idle at 3..7,
                            // then a small drag that still shows 3..7, records nothing.
                            if (lastFirstVisible != firstVisible || lastLastVisible != lastVisible) {
                                lastFirstVisible = firstVisible
                                lastLastVisible = lastVisible
                                val regions = ReadingMapRegions()
                                while (firstVisible <= lastVisible) {
                                    val holder = adapter.getItem(firstVisible)
                                    val key = (holder.item as? app.catalog.items.Article)?.token
                                    if (key != null) {
                                        postToken = (holder.item as? app.catalog.items.Article)?.token
                                    }
                                    val item = holder.item
                                    if (item is ArticleCardView) {
                                        val itemView = layoutManager.findViewByPosition(firstVisible)
                                        if (itemView != null) {
                                            // Share of the list height that the card occupies on screen
                                            var maxYIndex = itemView.height * 1.0f / maxHeight.toFloat()
                                            // The share is clipped to the part on screen. With
                                            // list height 1000: a card 400 high at top -100 gives
                                            // (400-100)/1000 = 0.3; a card 400 high at top 800
                                            // overruns the bottom and gives (1000-800)/1000 = 0.2.
                                            if (itemView.top < 0) {
                                                maxYIndex = (itemView.height + itemView.top) * 1.0f / maxHeight.toFloat()
                                            } else if (itemView.height + itemView.top > maxHeight) {
                                                maxYIndex = (maxHeight - itemView.top) * 1.0f / maxHeight.toFloat()
                                            }
                                            val article = item.article

                                            articles.add(article)
                                            // The active article is the card at the first fully
                                            // visible position, when that row is a card.
                                            if (completeFirst == firstVisible) {
                                                activeArticle = article
                                            }

                                            maxTextYIndex = 0f
                                            val descView: TextView? =
                                                itemView.findViewById(R.id.description)
                                            if (descView != null && descView.layout != null) {
                                                // This is the character offset where the
                                                // description's last laid-out line ends; dividing by
                                                // the article's total length turns it into the share
                                                // of text shown. Ending at 300 of 1200 characters
                                                // gives 0.25.
                                                maxTextYIndex =
                                                    descView.layout
                                                        .getLineEnd(descView.layout.lineCount - 1)
                                                        .toFloat()
                                                // The total length is computed once and kept on the
                                                // article. An IOException leaves the length unset.
                                                if (article.textLength == 0f) {
                                                    try {
                                                        var total = 0f
                                                        for (s in article.textParts()) {
                                                            total += s.length.toFloat()
                                                        }
                                                        article.textLength = total
                                                    } catch (e: IOException) {
                                                        Timber.e(e)
                                                    }
                                                }
                                                // Zero length means unknown or failed; it yields 0
                                                // and so avoids a division by zero.
                                                maxTextYIndex = if (article.textLength > 0f) maxTextYIndex / article.textLength else 0f
                                            }

                                            // The text share is capped at 1.0, since a description
                                            // can reach past the stored length.
                                            regions.add(
                                                article.articleId(), Math.min(1.0f, maxTextYIndex), maxYIndex,
                                                false, article.issueId,
                                                article.pageNumber, article.language
                                            )
                                            // Every measured card's article is also passed to the
                                            // container's custom profiles.
                                            AppContainer.current().getCustomProfiles()
                                                .addArticle(article)
                                        }
                                    }
                                    firstVisible++
                                }
                                // Regions are handed over and start is called again on each
                                // changed settle, not only at attach.
                                mReadingMapHelper.addRegions(regions)
                                mReadingMapHelper.start()
                                if (activeArticle == null && articles.isNotEmpty()) {
                                    // Fallback is the middle card collected: 5 cards give index 2,
                                    // and 4 cards give index 2 as well.
                                    activeArticle = articles[(articles.size / 2.0F).toInt()]
                                }
                                if (source == ArticleSource2.SmartFlow && activeArticle != null) {
                                    // A SmartFlow list requires its router to be a
                                    // FlowRouterFragment, or this cast throws. The selection is
                                    // written only when this fragment is the router's top screen.
                                    val routerFragment = this@FlowFragment.routerFragment as FlowRouterFragment
                                    val currentFragment = routerFragment.getTopBaseFragment()
                                    if (currentFragment == this@FlowFragment) {
                                        routerFragment.viewModel.selectedArticle = activeArticle
                                    }

                                    if (currentFragment is ArticleCommentHandler) {
                                        currentFragment.addComment(activeArticle, true)

                                    }
                                }
                                // Only TopNews posts the token of the last visible article;
                                // onErrorComplete turns a failed request into plain completion.
                                if (source == ArticleSource2.TopNews && postToken != null) {
                                    HomeFeedRequests
                                        .postToken(postToken)
                                        .onErrorComplete()
                                        .subscribeFlowableLogged()
                                }
                            }
                        }

                    } catch (e: Exception) {
                        // Any failure in the pass is logged and the pass is dropped. The range
                        // fields were already updated, so the same range is not retried until it
                        // changes.
                        Timber.w(e)
                    }
                }
            }
        })

        if (source == ArticleSource2.TopNews) {
            // The parallax listener is added only for TopNews, alongside the settle listener
            // above.
            recyclerView?.addOnScrollListener(ParallaxScrollListener())
        }
        recyclerView?.addItemDecoration(ItemSpacingDecoration())

        menuNav.setOnClickListener(ToolbarClickListener(this, 0))
        view.findViewById<View>(R.id.root).setOnClickListener(EmptyClickListener.instance)
        view.findViewById<View>(R.id.tv_empty_data_placeholder).setOnClickListener(EmptyClickListener.instance)
        // Always called here, so the home icon shows a back arrow and search forwarding is on for
        // every screen.
        setBackButton(ActionClickListener(this, 0))

        if (bottomBar.visibility == View.VISIBLE) {
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so it runs once, after the bar has a
                    // measured height. With density 2.0 the bar tag is 8; a bar 120 high gives the
                    // banner tag -(120-8) = -112.
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    val bottomBarHeight = bottomBar.height
                    // Offsets in pixels, stored under raw tag keys
                    bottomBar.setTag(-1577058304, (4 * DeviceTypes.density).toInt())
                    translationDisclaimer.setTag(
                        -1593835520,
                        -(bottomBarHeight - (4 * DeviceTypes.density).toInt())
                    )
                }
            })
        }

        val tvShowOriginal = translationDisclaimer.findViewById<TextView>(R.id.tv_show_original)
        tvShowOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        // The underlined link and the info icon route their taps through click-handler objects
        // with fixed codes.
        tvShowOriginal.setOnClickListener(ClickHandler(this, 2))
        translationDisclaimer.findViewById<View>(R.id.iv_translated_info).setOnClickListener(
                ContactClickListener(
                    view,
                    this,
                    1
                )
            )

        view.findViewById<View>(R.id.search).setOnClickListener(SearchIconClickListener(this, 1))

        // Registered here and removed in onDestroyView, so each created view adds it only once.
        view.addOnLayoutChangeListener(layoutChangeListener)
        // A text-scale change redraws every row on the main thread. The subscription is cleared in
        // onDestroyView.
        subscription.add(
            EventBus.instance.listen(TextStyles.TextScaleChanged::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
        )

        searchView.setResetTextOnBack(true)
        searchView.setOnQueryTextListener(FlowSearchQueryListener())

    }

    /**
     * The property is initialized at construction, so it exists before onViewCreated registers it.
     * On a size change an open popup is dismissed with an error dialog, and the adapter refresh is
     * posted to run after the current layout pass.
     */
    private val layoutChangeListener =
        object : RecyclerViewEx.LayoutSizeListener() {
            override fun onSizeChanged() {
                if (::mActionWindow.isInitialized && mActionWindow.isShowing) {
                    mActionWindow.dismiss()
                    showErrorDialog()
                }
                view?.post(AdapterRefreshTask(this@FlowFragment))
            }
        }



    /**
     * Reads mActionWindow without an initialization check, so callers must ensure the popup was
     * set.
     */
    fun showErrorDialog() {
        mActionWindow.dismiss()
        ServiceErrorDialog(requireContext()).show()
    }

    /**
     * Reads the container's configuration once, when the fragment is constructed; canShowListen
     * uses it.
     */
    private val settings: AppConfiguration = AppContainer.current().appConfiguration

    var libraryItem : LibraryItem? = null

    /** Posts the page mode the reader switched to (e.g. the page slider of the table of contents). */
    fun dispatchTranslation(mode: PageModes.Mode?) {
        // Forwards to the companion with this fragment's view, flags 0 and a null extra.
        dispatchTranslation(this, mode, view, 0, null)
    }

    /** The banner that tells the list is translated; tapping its link shows the original. */
    fun translationBanner(): View = translationDisclaimer

    /** Shows the list's translation state: the banner stays up while [language] is applied. */
    fun applyTranslation(language: LanguageCatalog.LanguageOption?) {
        // A null language hides the banner with GONE, so it takes no space.
        translationDisclaimer.visibility = if (language != null) View.VISIBLE else View.GONE
    }
}
