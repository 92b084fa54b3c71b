/*
 * Builds the collapsing publications app bar and binds its filter controls to a publications list.
 * The constructor inflates the layout into this view, looks up every child view and fits the
 * layout to the app configuration, then calls onSetupComplete. bindFilters chooses between a
 * single strip of top-level filter chips and a row of separate filter buttons, and attaches click
 * listeners that carry the same model and filter. FilterItemClickListener and the button listeners
 * deliver a click by setting an event on the model's state. hasVisibleFilters reads the
 * visibilities that bindFilters has just set, so showFixedTitle and the scrim colour are decided
 * after them.
 */
package com.evsanor.pressreader.android.publications.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ads2.DeviceTypes
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.di4.AppContainer
import app.layout.BookCategoriesClickListener
import app.layout.CategoriesClickListener
import app.layout.CountriesClickListener
import app.layout.HubCategoriesClickListener
import app.layout.LanguagesClickListener
import app.layout.RegionsClickListener
import app.layout.ToolbarFilterClickListener
import app.layout.ToolbarTitleOffsetListener
import app.publications.hub.DataStateProvider
import app.ui.overlay.ListSourceType
import actions.FilterItem
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.WebViewerLayout
import events.CountriesEvent
import events.FilterEvent
import events.LanguagesEvent
import app.publications.hub.PublicationsEvent

@SuppressLint("RestrictedApi")
open class PublicationsToolbar : AppBarLayout {

    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    private lateinit var expandedToolbar: View
    lateinit var webViewBanner: WebViewerLayout
    private lateinit var publicationFiltersPaddingView: View
    private lateinit var viewBackgroundToHideFilters: View

    /**
     * Subclasses can override this; here it returns a constant true, so the constructor always
     * clears the navigation icon.
     */
    open val isToolbarNavigationEnabled
        get() = toolbarNavigationEnabled
    private val toolbarNavigationEnabled = true

    open val isSearchInline
        get() = searchInline
    /**
     * Inline search is the opposite of the resource flag: when search is minimized to an icon,
     * setSearchIconVisible only toggles the icon.
     */
    private val searchInline = !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)

    var listener: OnFilterSelectedListener? = null
    var titleOffsetX = 0f
    /**
     * Has no initializer, so the constructor must assign it from a dimension resource before it is
     * read.
     */
    var titleOffsetY: Float
    /**
     * When true, bindFilters ends by switching to the fixed title on every bind.
     */
    val alwaysCollapsed: Boolean = context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)

    /**
     * Registered on this app bar in the constructor, so it gets every collapse offset change.
     */
    private val offsetListener = ToolbarTitleOffsetListener(this)

    private lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    private lateinit var regionsButtonText: TextView
    lateinit var languagesButton: View
    lateinit var bookCategoriesButton: View
    lateinit var customCategoriesButton: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        titleOffsetY = context.resources.getDimension(R.dimen.publications_title_offset_y)
        context.resources.getDimension(R.dimen.publications_title_small_font)
        context.resources.getDimension(R.dimen.publications_title_large_font)

        context.resources.getDimension(R.dimen.publications_title_padding_right)

        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this toolbar and every findViewById below searches its children.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.publication_toolbar, this)

        rootView?.run {
            addOnOffsetChangedListener(offsetListener)
            topLevelFilters = rootView.findViewById(R.id.top_level_filters)
            categoriesButton = rootView.findViewById(R.id.categories)
            countriesButton = rootView.findViewById(R.id.countries)
            regionsButton = rootView.findViewById(R.id.regions)

            // The regions label is the title view nested inside the regions button, so bindFilters
            // can set its text without touching the button.
            regionsButtonText = rootView.findViewById<View>(R.id.regions).findViewById(R.id.title)

            languagesButton = rootView.findViewById(R.id.languages)
            bookCategoriesButton = rootView.findViewById(R.id.genres)
            customCategoriesButton = rootView.findViewById(R.id.custom_categories)
            val editButton: TextView = rootView.findViewById(R.id.b_edit)

            collapsingToolbar = rootView.findViewById(R.id.publications_collapsing_toolbar_layout)

            toolbarTitle = rootView.findViewById(R.id.publication_toolbar_title)
            toolbarTools = rootView.findViewById(R.id.tools)

            webViewBanner = rootView.findViewById(R.id.webview)

            expandedToolbar = rootView.findViewById(R.id.expanded_toolbar)

            publicationFiltersPaddingView = rootView.findViewById(R.id.publication_filters_padding)
            viewBackgroundToHideFilters = rootView.findViewById(R.id.toolbar_background_to_hide_filters_below)

            if (isToolbarNavigationEnabled) toolbarTools.navigationIcon = null

            // Whether the filter container shows at first comes from a resource; bindFilters may
            // later show or hide it.
            rootView.findViewById<FrameLayout>(R.id.filters_container)?.run {
                visibility = if (rootView.resources.getBoolean(R.bool.publications_show_filters))
                    View.VISIBLE
                else
                    View.GONE
            }

            rootView.findViewById<View>(R.id.web_view_container).visibility =
                if (!AppContainer.current().appConfiguration.webViewSettings.enabled) View.GONE else View.VISIBLE

            // With the web view enabled, the background behind the filters is pulled up under the
            // status bar. Its top margin becomes minus the status bar height and its height grows
            // by the same amount, so its bottom edge stays put: a 24px status bar and 100px height
            // give topMargin -24 and height 124.
            if (AppContainer.current().appConfiguration.webViewSettings.enabled) {
                val params = viewBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams

                val heightOfStatusBar: Int = DeviceTypes.getStatusBarHeight(context)

                params.apply {
                    topMargin = -heightOfStatusBar
                    height += heightOfStatusBar
                }

                // The filter padding view is removed here, so the padding height that
                // showFixedTitle and setSearchIconVisible set on it has no visible effect in this
                // mode.
                publicationFiltersPaddingView.visibility = View.GONE
            }

            // Runs only after every lateinit view above is assigned, so an override can use them
            // safely.
            onSetupComplete()
        }

        setBackgroundColor(context.resources.getColor(R.color.colorSecondary))
    }

    open fun onSetupComplete() {}

    /**
     * Shows the separate fixed title and hides the collapsing one. The padding under the title is
     * 16dp only when filters are visible: at density 2.0 that is 32px, otherwise 0.
     */
    fun showFixedTitle() {
        val filterHeightInDp = if (hasVisibleFilters()) 16 else 0
        // Changes the layout params height in place without requesting a new layout.
        publicationFiltersPaddingView.layoutParams.height = (filterHeightInDp * DeviceTypes.density).toInt()

        val fixedToolbar = findViewById<View>(R.id.publication_toolbar_fixed_title)
        fixedToolbar.visibility = View.VISIBLE

        toolbarTitle.visibility = View.GONE
    }

    /**
     * Returns true only when the filter container is VISIBLE and at least one filter button or the
     * top-level strip is not GONE. An INVISIBLE button still counts as visible.
     */
    fun hasVisibleFilters(): Boolean {
        findViewById<View>(R.id.filters_container).run {
            if (visibility == View.VISIBLE) {
                if (categoriesButton.visibility != View.GONE
                    || countriesButton.visibility != View.GONE
                    || languagesButton.visibility != View.GONE
                    || regionsButton.visibility != View.GONE
                    || bookCategoriesButton.visibility != View.GONE
                    || customCategoriesButton.visibility != View.GONE
                ) {
                    return true
                }

                if (topLevelFilters.visibility != View.GONE) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Call this again whenever the lists or the filter change. Each call resets every button's
     * visibility and replaces every click listener. filterSource is accepted but not read.
     */
    open fun bindFilters(
        model: DataStateProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo?,
        topLevelFiltersList: List<FilterItem>?,
        filterSource: ListSourceType?,
        customCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        hideFilters: Boolean,
    ) {
        // hideFilters takes priority. Otherwise the container is forced visible only when the web
        // view is enabled and the filter is not hidden. In every other case it keeps its current
        // visibility.
        if (hideFilters) {
            findViewById<View>(R.id.filters_container)?.visibility = View.GONE
        } else
            if (AppContainer.current().appConfiguration.webViewSettings.enabled && !filter.isHidden) {
                findViewById<View>(R.id.filters_container)?.visibility = View.VISIBLE
            }

        // When the filter has no filters, every button is hidden and the earlier click listeners
        // are not replaced.
        val showFilters = filter.hasFilters

        if (showFilters) {
            var showTopLevelFilters = false
            // A non-empty top-level list switches to chip mode. In chip mode the row needs no left
            // padding; otherwise it gets the edge padding.
            val filtersPadding = if (!topLevelFiltersList.isNullOrEmpty()) {
                showTopLevelFilters = true
                topLevelFilters.visibility = View.VISIBLE

                val allFilterItems = mutableListOf<FilterItem>()

                // Item type 6 opens the countries filter, 7 the languages filter
                if (countries.size >= 2) {
                    allFilterItems.add(
                        FilterItem(
                            6,
                            resources.getString(R.string.countries_regions)
                        )
                    )
                }

                if (languages.size >= 2) {
                    allFilterItems.add(
                        FilterItem(
                            7,
                            resources.getString(R.string.languages)
                        )
                    )
                }

                // Items from the caller always come after the countries and languages chips.
                allFilterItems.addAll(topLevelFiltersList)

                topLevelFilters.setFilters(allFilterItems.map { HubItem.Filter(it) })

                topLevelFilters.setListener(
                    FilterItemClickListener(
                        model,
                        filter,
                        countries,
                        languages
                    )
                )

                0
            } else {
                topLevelFilters.visibility = View.GONE
                resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            }
            findViewById<View>(R.id.filters).setPadding(filtersPadding, 0, 0, 0)

            /*
            * If the top-level filters are showing then we will hide these.
            * If the top-level filters are not showing we need to show these or hide them based on the
            * categories and size of the list of countries and languages.
            * */
            categoriesButton.visibility =
                if (!showTopLevelFilters && categories.size >= 2) View.VISIBLE else View.GONE
            countriesButton.visibility =
                if (!showTopLevelFilters && countries.size >= 2) View.VISIBLE else View.GONE
            languagesButton.visibility =
                if (!showTopLevelFilters && languages.size >= 2) View.VISIBLE else View.GONE
            // Regions replace the countries button. They show only when fewer than 2 countries
            // exist and the region list is non-empty; a null regions value hides the button.
            regionsButton.visibility =
                if (!showTopLevelFilters && countries.size < 2 && regions?.regions?.isNotEmpty() == true) View.VISIBLE else View.GONE
            bookCategoriesButton.visibility =
                if (!showTopLevelFilters && bookCategories.size >= 2) View.VISIBLE else View.GONE
            customCategoriesButton.visibility =
                if (!showTopLevelFilters
                    && !customCategories.isNullOrEmpty() && customCategories.size >= 2
                )
                    View.VISIBLE else View.GONE

            // The label is set even when the regions button stays hidden; a null regions value
            // clears it.
            regionsButtonText.text = regions?.title
            // Every button listener gets the same model and filter, so a click on any button
            // reports against the filter bound here.
            categoriesButton.setOnClickListener(CategoriesClickListener(model, filter, categories))
            countriesButton.setOnClickListener(CountriesClickListener(model, filter, countries))
            languagesButton.setOnClickListener(LanguagesClickListener(model, filter, languages))
            regionsButton.setOnClickListener(RegionsClickListener(regions, model, filter))
            customCategoriesButton.setOnClickListener(
                HubCategoriesClickListener(
                    customCategories,
                    model,
                    filter
                )
            )
            bookCategoriesButton.setOnClickListener(
                BookCategoriesClickListener(model, filter, bookCategories)
            )
        } else {
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            bookCategoriesButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
        }

        // Search is bound whether or not the filter has filters, so search works even when every
        // filter button is hidden.
        findViewById<View>(R.id.icon_search).setOnClickListener(
            ToolbarFilterClickListener(
                this,
                filter
            )
        )

        findViewById<SearchView>(R.id.search).setListener(
            ToolbarSearchListener(
                filter,
                this
            )
        )

        // This runs after all button visibilities are set, because the padding in showFixedTitle
        // depends on hasVisibleFilters.
        if (alwaysCollapsed) {
            showFixedTitle()
        }

        // With no filters showing, the collapsed toolbar gets a transparent scrim instead of a
        // coloured one.
        if (!hasVisibleFilters()) {
            collapsingToolbar.setContentScrimColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        }
    }

    /**
     * In inline mode the search field itself is shown or hidden, while the icon and the collapsing
     * title are always hidden and the padding is fixed at 16dp. Otherwise only the icon follows
     * the visible argument.
     */
    fun setSearchIconVisible(visible: Boolean) {
        if (isSearchInline) {
            findViewById<View>(R.id.search_container).visibility =
                if (visible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.icon_search).visibility = View.GONE

            toolbarTitle.visibility = View.GONE

            publicationFiltersPaddingView.layoutParams.height = (16 * DeviceTypes.density).toInt()
        } else {
            findViewById<View>(R.id.icon_search).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns a chip click into a publications event for the model. Type 6 opens countries with the
     * bound country list, type 7 opens languages, and any other type sends the filter carried by
     * the item, along with the clicked view.
     */
    class FilterItemClickListener(
        private val model: DataStateProvider,
        private val filter: NewspaperFilter,
        private val countries: List<Country>,
        private val languages: List<Language>,
    ) :
        FilterButtonsView.OnItemClickListener {
        override fun onItemClick(item: FilterItem, itemView: View) {
            val state = model.provideState()

            val event: PublicationsEvent
            // 6 = countries item, 7 = languages item, anything else carries its own filter
            when (item.type) {
                6 -> {
                    event = CountriesEvent(filter, countries, itemView)
                }
                7 -> {
                    event = LanguagesEvent(filter, languages, itemView)
                }
                else -> {
                    event = FilterEvent(item.filter, itemView)
                }
            }
            // The event is published first and the state is then reset to null, so the state does
            // not keep holding this click's event after it has been delivered.
            state.value = event

            model.provideState().value = null
        }
    }

    /**
     * Receives the filter the user picks; this class only stores the reference.
     */
    interface OnFilterSelectedListener {
        fun onFilterSelected(filter: NewspaperFilter)
    }

    companion object {
        const val ZERO = 0
    }

    /**
     * Binds the filters of a search result (see bindFilters). The result lists its languages,
     * book categories and top-level entries untyped; only the entries of the kinds the filter
     * buttons take are shown.
     */
    fun updateFilters(
        model: DataStateProvider,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<*>,
        regions: RegionsInfo?,
        topLevelFiltersList: List<*>?,
        filterSource: ListSourceType?,
        customCategories: List<Category>?,
        bookCategories: List<Any?>,
        hideFilters: Boolean,
    ) {
        // Entries of other types are dropped without error. Languages [Language, Language, String]
        // become two languages, which is enough to show the languages button or chip. A null
        // top-level list stays null and so selects button mode.
        bindFilters(model, filter, countries, categories, languages.filterIsInstance<Language>(), regions,
            topLevelFiltersList?.filterIsInstance<FilterItem>(), filterSource, customCategories,
            bookCategories.filterIsInstance<BookCategory>(), hideFilters)
    }
}
