/*
 * Hosts the Local Store or Home hub. It gets a view model factory on attach, then builds the
 * section view model and its observers in onCreateView. On the first view creation it adds a
 * PublicationsHubFragment child carrying IS_HOME and loads the catalog for the current service.
 * Filter clicks and selections are sent to the page controller, and permission results are passed
 * on to the hub child. A lifecycle listener registered with the main router pops stacked search
 * results.
 */
package app.localstore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.ComponentHolder
import app.di4.AppComponentImpl2
import app.di4.AppContainer
import app.di4.ComponentHolder3
import app.extensions.FragmentLifecycleListener
import app.navigation.NavigationContract
import app.publications.hub.HubSectionViewModel
import app.publications.hub.ListState
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.view.LoadingStatusView
import navigation.navController
import navigation.pageController
import timber.log.Timber

/**
* A hub-section controller for Local Store.
*/
open class LocalStoreHubFragment : RouterFragment(), PublicationsBaseFragment.FilterHost {
    private lateinit var viewModel: HubSectionViewModel
    /**
     * Set in onAttach and read in onCreateView, so the view model can only be built after attach.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Home mode is set by the flag in the arguments, or when the app has no separate Local Store
     * tab. Read once the arguments are set.
     */
    private val isHome: Boolean by lazy {
        args.getBoolean("IS_HOME", false) ||
                !AppContainer.current().appConfiguration.isNewCatalogActive
    }
    /**
     * Registered with the main router in onViewCreated and unregistered in onDestroyView; its
     * detachAction is set in init.
     */
    private val f: FragmentLifecycleListener = FragmentLifecycleListener()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = ComponentHolder.component!!.viewModelProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment's own ViewModelStore, so it outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(HubSectionViewModel::class.java)
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event.tryEnter() != null) {
                if (event is ListState.DefaultListState) {
                    popStack()
                }
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            val root: View? = view
            // The status view is looked up from the current root each time; with no view or no
            // such child, nothing changes.
            val statusView: LoadingStatusView? = (if (root != null) root.findViewById(R.id.hub_loading_status_view) else null)
            if (statusView != null) {
                statusView.visibility = if (loading!!) View.VISIBLE else View.GONE
            }
        }
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun onDestroyView() {
        mainRouter?.unregisterLifecycleListener(f)
        super.onDestroyView()
    }

    override fun onFilterClick(filter: NewspaperFilter, view: View?) {
        if (filter.url != null) {
            pageController.openLink(getDialogRouter(), filter.url, null)
        } else {
            // url is null on this branch, so only categories and countries count. A filter with
            // neither calls showCatalog with false and true.
            val hasSubfilters = filter.url != null || !filter.categories.isEmpty() || !filter.countries.isEmpty()
            // Only a top-level book filter, one with no parent, opens the books screen; nested
            // book filters go to the catalog.
            if (filter.type === Publication.PublicationType.Book && filter.parent == null) {
                pageController.showBooks(this, filter, false)
            } else {
                pageController.showCatalog(
                    this, filter,
                    hasSubfilters, !hasSubfilters
                )
            }
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // Unlike onFilterClick, a URL counts as a subfilter here and countries do not. A filter
        // with no URL and no categories passes true as the last argument.
        val hasSubfilters = filter.url != null || !filter.categories.isEmpty()
        pageController.showFilteredCatalog(
            this, false,
            filter, !hasSubfilters
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first PublicationsHubFragment child receives the result; if there is none, the
        // result stops here.
        val hubFragment = childFragmentManager.fragments.firstOrNull { f -> f is PublicationsHubFragment }
        hubFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            navController.setCurrentTab(this, NavigationContract.TabId.HOME)
        } else {
            navController.setCurrentTab(this, NavigationContract.TabId.LOCAL_STORE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only when none exist, so recreating the view does not stack a second
        // hub. The fragment's own arguments, or a new bundle, get IS_HOME so the child sees the
        // same mode.
        if (!hasFragments()) {
            val args = arguments ?:  Bundle()
            args.putBoolean("IS_HOME", isHome)
            val fragment: Fragment = PublicationsHubFragment()
            fragment.arguments = args
            add(fragment)
        }
        mainRouter?.registerLifecycleListener(f)
        val serviceManager = AppContainer.current().serviceManager
        val currentService = serviceManager.currentService
        currentService?.let {
            viewModel.loadCatalogForService(it)
        }
    }

    init {
        // When the main router reports this fragment, pops the search results stacked on it
        f.detachAction = { _: FragmentManager, f: Fragment ->
            if (f == this@LocalStoreHubFragment) {
                // The count drops only when a SearchResultsFragment is on top, so fragments above
                // it are popped too. With a stack of hub, search and detail, the count is 1: the
                // first pass pops detail, the second pops search and ends the loop.
                var searchCount: Int = fragments.count { p: Fragment -> p is SearchResultsFragment }
                while (searchCount > 0) {
                    if (fragments.lastOrNull() is SearchResultsFragment) {
                        searchCount--
                    }
                    try {
                        popStack()
                    } catch (e: Exception) {
                        Timber.d(e)
                        // Ends the loop when popping throws, because the count could then never
                        // reach zero.
                        break
                    }
                }
            }
        }
    }
}
