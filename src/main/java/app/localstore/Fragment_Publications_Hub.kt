package app.localstore

import app.catalog.Language
import app.publications.hub.FilterDataSource
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * Base of the publications list screens: a publications screen whose filters come from
 * [getFilterDataSource] and that is refreshed on demand.
 */
abstract class Fragment_Publications_Hub : PublicationsBaseFragment() {

    /** The publications the screen shows before any search, as last handed to [updateItems]. */
    var publications: List<Language>? = null
        private set

    val publicationsToolbar: PublicationsToolbar?
        get() = toolbarTools

    abstract fun getFilterDataSource(): FilterDataSource

    final override val filterViewModel: FilterDataSource
        get() = getFilterDataSource()

    /** The query the list was searched with; null when it was not searched. */
    open fun getSearchQuery(): String? = null

    /** Takes a new list of publications; only a reset replaces the kept one. */
    open fun updateItems(items: List<Language>?, reset: Boolean) {
        if (reset) publications = items
    }

    /** Reloads the list's content. */
    abstract fun refresh()

    /** Called by subclasses once their view model exists, to hook the filters to the view. */
    fun onViewCreated() {
        initFilters()
    }

    fun onToolbarCreated(toolbar: PublicationsToolbar?) {
        onToolbarAvailable(toolbar)
    }

    fun onFilterViewCreated(view: PublicationsFilterView?) {
        onFilterViewAvailable(view)
    }
}
