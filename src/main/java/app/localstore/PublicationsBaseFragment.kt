package app.localstore

import actions.ActionDisplay
import android.view.View
import app.base.BaseFragment
import app.publications.hub.FilterDataSource
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import events.FilterEvent

/**
 * Base of the publications hub screens: holds the toolbar and the filter overlay of the view,
 * and hands the filters the user picks to the [FilterHost] the screen sits in.
 */
abstract class PublicationsBaseFragment : BaseFragment() {

    /** The screen that opens the filters picked in a publications screen it hosts. */
    interface FilterHost {
        fun onFilterClick(filter: NewspaperFilter, view: View?)
        fun onFilterSelected(filter: NewspaperFilter)
    }

    /** The toolbar of the current view; null while there is no view. */
    var toolbarTools: PublicationsToolbar? = null
        private set

    var filterView: PublicationsFilterView? = null
        private set

    /** The inline search field of the toolbar, when it has one. */
    val searchBar: View?
        get() = toolbarTools?.findViewById(R.id.search_container)

    /** The source of the filter lists and of the filter requests of this screen. */
    abstract val filterViewModel: FilterDataSource

    open val screenTitle: String?
        get() = title

    private val filterHost: FilterHost?
        get() = parentFragment as? FilterHost

    open fun clearSearchView() {}

    /** The sections the screen shows, as last handed to [updateSections]. */
    var sections: List<ActionDisplay> = emptyList()
        private set

    /**
     * Takes the sections to show; null keeps the ones shown. [checkPermissions] is for screens
     * whose sections need a permission.
     */
    open fun updateSections(adapters: List<ActionDisplay>?, checkPermissions: Boolean) {
        if (adapters != null) sections = adapters
    }

    open fun onToolbarAvailable(toolbar: PublicationsToolbar?) {
        toolbarTools = toolbar
        toolbar?.listener = object : PublicationsToolbar.OnFilterSelectedListener {
            override fun onFilterSelected(filter: NewspaperFilter) {
                filterHost?.onFilterSelected(filter)
            }
        }
    }

    open fun onFilterViewAvailable(view: PublicationsFilterView?) {
        filterView = view
    }

    /** Forwards the filter buttons' requests of the view model to the host while the view lives. */
    fun initFilters() {
        filterViewModel.provideState().observe(viewLifecycleOwner) { event ->
            if (event is FilterEvent) {
                val filter = event.filter
                if (filter != null) filterHost?.onFilterClick(filter, event.anchor)
            }
        }
    }

    override fun onDestroyView() {
        toolbarTools = null
        filterView = null
        super.onDestroyView()
    }
}
