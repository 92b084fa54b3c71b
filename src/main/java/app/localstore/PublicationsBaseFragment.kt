package app.localstore

import actions.HubSection
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.catalog.Country
import app.catalog.Language
import app.publications.filter.CategoriesFilterRequest
import app.publications.filter.CountriesFilterRequest
import app.publications.filter.LanguagesFilterRequest
import app.publications.hub.FilterDataSource
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.FilterPopup
import events.FilterEvent

/**
 * Base of the publications hub screens: holds the toolbar and the filter overlay of the view,
 * lists a filter button's choices in the overlay and hands the filters the user picks to the
 * [FilterHost] the screen sits in.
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

    protected val filterHost: FilterHost?
        get() = parentFragment as? FilterHost

    open fun clearSearchView() {}

    /** The sections the screen shows, as last handed to [updateSections]. */
    var sections: List<HubSection> = emptyList()
        private set

    /**
     * Takes the sections to show; null keeps the ones shown. [checkPermissions] is for screens
     * whose sections need a permission.
     */
    open fun updateSections(adapters: List<HubSection>?, checkPermissions: Boolean) {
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

    /**
     * The filter the screen lists under, whose choices the toolbar's filter buttons offer; null
     * where the screen binds its toolbar's filters itself.
     */
    open val filterScope: NewspaperFilter?
        get() = null

    /**
     * While the view lives, binds the view model's filter lists to the toolbar's filter buttons
     * and opens what a button asks for: the list of its choices, or the filter a top-level button
     * carries, which goes to the host.
     */
    fun initFilters() {
        filterViewModel.filterData().observe(viewLifecycleOwner) { data ->
            val scope = filterScope ?: return@observe
            toolbarTools?.bindFilters(
                filterViewModel, scope, data.countries, data.categories, data.languages, data.regions,
                data.topLevelFilters, null, null, emptyList(), scope.isHidden
            )
        }
        filterViewModel.provideState().observe(viewLifecycleOwner) { event ->
            when (event) {
                is FilterEvent -> event.filter?.let { filterHost?.onFilterClick(it, event.anchor) }
                is CategoriesFilterRequest ->
                    showChoices(event.anchor, event.categories.map { NewspaperFilters.ofCategory((it as HubItem.Category).category) })
                is CountriesFilterRequest ->
                    showChoices(event.anchor, event.countries.map { NewspaperFilters.ofCountry(it as Country) })
                is LanguagesFilterRequest ->
                    showChoices(event.anchor, event.languages.map { NewspaperFilters.ofLanguage(it as Language) })
            }
        }
    }

    /**
     * Lists the choices of a filter button in the filter overlay, titled as the button; a picked
     * choice closes the overlay and goes to the toolbar's listener.
     */
    private fun showChoices(button: View, choices: List<NewspaperFilter>) {
        val overlay = filterView ?: return
        val popup = FilterPopup(overlay.context, null)
        popup.setTitle((button as? TextView)?.text?.toString().orEmpty())
        popup.list.setAdapter(ChoicesAdapter(choices) { choice ->
            overlay.hide()
            toolbarTools?.listener?.onFilterSelected(choice)
        })
        overlay.show(popup)
        popup.setShowPopup(true)
    }

    /** The rows of a filter button's choices, each named as its filter. */
    private class ChoicesAdapter(
        private val choices: List<NewspaperFilter>,
        private val onPick: (NewspaperFilter) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val choice = choices[position]
            holder.itemView.findViewById<TextView>(R.id.title).text = choice.name
            holder.itemView.setOnClickListener { onPick(choice) }
        }

        override fun getItemCount(): Int = choices.size
    }

    override fun onDestroyView() {
        toolbarTools = null
        filterView = null
        super.onDestroyView()
    }
}
