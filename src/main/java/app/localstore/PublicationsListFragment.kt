/*
 * Shows the publications for one catalog filter or search, driven by a view model that belongs to
 * this fragment and is set up from the fragment's arguments. Changes to the view model's search
 * result, messages and co-branding each call setLayoutMode. That method rebuilds the list with a
 * co-branding entry first, then rows already shown, then the newly loaded page, and it updates the
 * loading status on a first page. updateItems sends the result's filter data to the toolbar, and
 * PublicationsListListener handles paging and taps. The list view reference exists only between
 * onViewCreated and onDestroyView.
 */
package app.localstore

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsRecyclerViewAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.cache.ScreenNameReporter
import app.catalog.Language
import app.view.actions.ViewMode
import app.common.Resource
import app.di4.AppComponentImpl2 as AppComponentImpl
import app.di4.AppContainer
import app.ComponentHolder
import app.publications.hub.FilterDataSource
import app.publications.hub.PublicationsListViewModel
import app.ui.overlay.ListSourceType
import app.ui.overlay.LoadingStatusHelper
import app.util.afterMeasured

class PublicationsListFragment : Fragment_Publications_Hub() {
    /**
     * Taken from the app component in onAttach; onViewCreated needs it to create the view model.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Set in onViewCreated; reading it earlier throws, and PublicationsListListener reads it.
     */
    lateinit var viewModel: PublicationsListViewModel
    /**
     * Internal so applyTopOffset can reach it. It is null before onViewCreated assigns it and
     * after onDestroyView, so every use goes through a safe call.
     */
    internal var listView: PublicationsListView? =
            null
    private var layoutMode: ViewMode = ViewMode.Grid

    /**
     * A non-Idle result with data feeds its filter lists to the toolbar, and items reach the
     * toolbar only when reset is true. A non-Idle result whose data is null updates nothing. Only
     * an absent or Idle result falls through to the base class.
     */
    override fun updateItems(items: List<Language>?, reset: Boolean) {
        val searchResultValue =
                viewModel.getSearchResult().value

        if (searchResultValue != null && searchResultValue !is Resource.Idle) {
            searchResultValue.data?.let {
                publicationsToolbar?.updateFilters(
                        getFilterDataSource(),
                        it.filter,
                        it.countries,
                        it.categories,
                        it.languages,
                        it.regions,
                        if (reset) items else null,
                        if (parentFragment?.arguments?.getBoolean("IS_HOME", false) == true)
                                ListSourceType.HOME
                        else ListSourceType.EXPLORE,
                        it.customCategories,
                        it.bookCategories ?: emptyList(),
                        it.hiddenFilters
                )
            }
        } else {
            super.updateItems(items, reset)
        }
    }

    override fun getSearchQuery(): String {
        return viewModel.lastQuery.orEmpty()
    }

    override fun getFilterDataSource(): FilterDataSource {
        return viewModel
    }

    /**
     * Stores the mode and redraws from the view model's current result; nothing else happens until
     * a view exists and a non-Idle result is present.
     */
    fun setLayoutMode(layoutMode: ViewMode) {
        this.layoutMode = layoutMode
        val view = view
        val result = viewModel.getSearchResult().value
        if (view != null && result != null && result !is Resource.Idle) {
            if (result is Resource.Success) {
                val adapter =
                        listView?.itemsRecycler?.adapter as? PublicationsRecyclerViewAdapter
                // Items of type 16 are dropped before the rebuild and come back only from the
                // freshly built co-branding entry. Without the filter, each call would stack
                // another copy.
                // A first page (displayedItemsCount 0), e.g. of a new search, keeps none: it replaces
                // the list.
                val oldItems =
                        adapter?.currentList?.filter { it.type != 16 }
                                ?.takeIf { result.data?.displayedItemsCount != 0 }
                                ?: emptyList()

                val coBranding =
                        result.data?.coBrandingConfiguration?.let {
                            listOf(HubItemView.CoBranding(it))
                        } ?: emptyList()

                // For example, with co-branding configured, an adapter holding [co-branding, A, B]
                // and a result with displayedItemsCount 2 and items [C, D] give [co-branding, A,
                // B, C, D]; with displayedItemsCount 0 they give [co-branding, C, D].
                val listData =
                        coBranding +
                                oldItems +
                                (result.data?.items ?: emptyList())

                // The screen name is reported again on every rebuild, using the current filter.
                listView?.setItems(listData, viewModel.query, viewModel.filterState.filter.type)
                ScreenNameReporter.setScreenName(
                        requireActivity(),
                        viewModel.filterState.filter,
                        null
                )

                // The dialog can't be cancelled, so its OK button, which leaves the screen through
                // the router, is the only way out. It needs both an empty list and the
                // showPopupOnMissingContent argument.
                if (listData.isEmpty() &&
                                args.getBoolean(
                                        "showPopupOnMissingContent",
                                        false
                                )
                ) {
                    AlertDialog.Builder(requireActivity())
                            .setCancelable(false)
                            .setMessage(getString(R.string.deeplink_content_not_found))
                            .setPositiveButton(requireActivity().getString(R.string.btn_ok)) { _, _ ->
                                routerFragment?.goBack()
                            }
                            .show()
                }
            }

            // Runs for any non-Idle result, not only Success. The status view is updated only on a
            // first page (displayedItemsCount 0); a later page, or null data, leaves it as it is.
            val offset = result.data?.displayedItemsCount
            if (offset == 0 && offset != null) {
                LoadingStatusHelper.update(
                        result,
                        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view),
                        null
                )
            }
        }
    }

    /**
     * Fetches the factory before onViewCreated needs it; the cast fails if the holder's component
     * is of another type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider =
                (ComponentHolder.component as AppComponentImpl).viewModelProvider.get()
    }

    /**
     * Drops the reference so the fragment does not keep the destroyed view; later safe calls on
     * listView do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment's own store, so the same view model outlives a destroyed and
        // recreated view.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsListViewModel::class.java)
        // initFilter runs before the base setup and the first setLayoutMode, which read the filter
        // state. Without a filter argument, the view model keeps the filter it already has.
        val currentFilter = args.getParcelable<NewspaperFilter>("filter")
        if (currentFilter != null) {
            viewModel.initFilter(
                    currentFilter,
                    args.getBoolean("haveIssues"),
                    args.getBoolean("onlyTitles")
            )
        }

        super.onViewCreated()
        // listView is still null here, so this call does not fill the list; the observers below
        // do.
        setLayoutMode(layoutMode)

        // LiveData hands an active observer the latest value once the lifecycle has started, which
        // is after listView is assigned below, so each observer then redraws with the current
        // mode.
        viewModel.messages.observe(viewLifecycleOwner) { setLayoutMode(layoutMode) }

        viewModel.getSearchResult().observe(viewLifecycleOwner) { setLayoutMode(layoutMode) }

        viewModel.coBranding.observe(viewLifecycleOwner) { setLayoutMode(layoutMode) }

        // With filters enabled, the toolbar is filled at once, with no items and no reset.
        if (AppContainer.current().appConfiguration.publications.showFilters) updateItems(null, false)

        val toolbar =
                view.findViewById<PublicationsListToolbar>(
                        R.id.publications_list_toolbar
                )
        onToolbarCreated(toolbar)
        onFilterViewCreated(
                view.findViewById<PublicationsFilterView>(R.id.filter_view)
        )

        listView = view.findViewById(R.id.publications_list_view)
        listView?.setHaveIssues(viewModel.haveIssues == true)
        listView?.setListener(PublicationsListListener(this))

        // The search icon is hidden in two cases. The first is when search in categories is off
        // and the filter id starts with one of four prefixes, e.g. "country.". The second is when
        // details search is off altogether.
        var showSearchInToolbar = true
        if (!view.resources.getBoolean(
                        R.bool.publications_toolbar_show_search_in_categories
                ) &&
                        viewModel.filterState.filter.let {
                            it.id.startsWith("category.") ||
                                    it.id.startsWith("language.") ||
                                    it.id.startsWith("country.") ||
                                    it.id.startsWith("books.")
                        }
        ) {
            showSearchInToolbar = false
        }
        if (!view.resources.getBoolean(
                        R.bool.publications_details_search_enabled
                )
        ) {
            showSearchInToolbar = false
        }

        toolbar.setSearchIconVisible(showSearchInToolbar)
        toolbar.bindSearch(viewModel.filterState.filter)
        // applyTopOffset reads only a dimension resource, so the offset does not depend on the
        // toolbar's measured size.
        toolbar.afterMeasured { applyTopOffset(it) }

        toolbar.setOnBackClickListener { routerFragment?.goBack() }

        val errorButton =
                view.findViewById<LoadingStatusView>(
                        R.id.publications_list_loading_status_view
                )
                        ?.button
        // The loading status view's button retries by reloading the view model.
        errorButton?.setOnClickListener { viewModel.reload() }
        // The toolbar's current listener is handed to PublicationsToolbarListener together with
        // this fragment.
        toolbar.setDetailsListener(
                PublicationsToolbarListener(
                        this,
                        toolbar.listener
                )
        )
    }

    override fun refresh() {
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_publications_list, container, false)
    }

    companion object
}
