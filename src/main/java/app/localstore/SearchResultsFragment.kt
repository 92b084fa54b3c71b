/*
 * Builds the search screen in three steps that must run in order. onAttach takes the view model
 * factory, onCreateView inflates the layout and fills the binding, and onViewCreated wires the
 * pager, tabs, listeners and observers. The handler classes are each given this fragment and reach
 * its lateinit viewModel, binding and views.resultsView, so they work only once onViewCreated has
 * set them. Result visibility is recomputed from hasResults whenever either the publications or
 * the articles source changes.
 */
package app.localstore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.ComponentHolder
import app.activity.ActivityHost
import app.ads.AdvSearchParams
import app.base.BaseFragment
import app.common.Resource
import app.di4.AppContainer
import app.di4.AppComponentImpl2 as AppComponentImpl
import app.layout.binding.SearchBinding
import app.publications.hub.SearchViewModel
import binding.ViewRootBinding
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.adapter.PublicationSelectionListener
import com.evsanor.pressreader.android.publications.adapter.SearchResultsPagerAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches
import com.evsanor.pressreader.android.view.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import navigation.pageController

/**
 * The search results of the local store, shown over the hub: the search field, the suggestions
 * under it while nothing is found, and the results by tab (all, publications, stories).
 */
class SearchResultsFragment : BaseFragment() {

    /** The views of the screen under the names its handlers use. */
    inner class Views {
        /**
         * These getters read the binding on each access, so they throw until onCreateView has
         * assigned it.
         */
        val searchResultsTabLayout: TabLayout get() = binding.tabs
        val viewPager: ViewPager2 get() = binding.viewPager
        val suggestionsView: SearchSuggestionsView get() = binding.searchSuggestions
        /**
         * Assigned in onViewCreated; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var resultsView: SearchResultsPagerAdapter
    }

    lateinit var viewModel: SearchViewModel
    lateinit var binding: SearchBinding
    val views = Views()

    private lateinit var viewModelProvider: ViewModelProvider.Factory

    fun getViewBinding(): ViewRootBinding = binding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken here because onAttach runs before onViewCreated, which needs the factory to build
        // the view model.
        viewModelProvider = (ComponentHolder.component as AppComponentImpl).viewModelProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding holds views found by id in this root, so those ids must exist in the layout.
        val root = inflater.inflate(R.layout.search, container, false) as CoordinatorLayout
        binding = SearchBinding(root, root.findViewById<FrameLayout>(R.id.search_container),
            root.findViewById<FrameLayoutInterceptingTouches>(R.id.search_touch_interceptor), root.findViewById(R.id.search_tabs),
            root.findViewById<SearchView>(R.id.search_view), root.findViewById(R.id.search_suggestions), root.findViewById(R.id.search_view_pager))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment's ViewModelStore, so the same view model survives a
        // configuration change.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(SearchViewModel::class.java)
        // The whole catalogue is searched, not only the downloaded titles.
        viewModel.isFirstLoad = false
        val owner = viewLifecycleOwner
        val pager = SearchResultsPagerAdapter(requireActivity() as ActivityHost, owner, viewModel, ::openPublication,
            PublicationSelectionListener { item -> binding.viewPager.currentItem = views.resultsView.tabs.indexOf(item) })
        views.resultsView = pager
        binding.viewPager.adapter = pager
        // Every page stays attached: one set up again gets a new list, which the stories already found (sent once) miss.
        binding.viewPager.offscreenPageLimit = pager.itemCount - 1
        binding.viewPager.registerOnPageChangeCallback(PagerPageCallback(this, pager))
        // Each tab's title comes from pager.tabs at the same position, so tab order follows page
        // order.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position -> tab.setText(pager.tabs[position].title) }.attach()

        binding.searchView.setHint(R.string.publications_stories)
        binding.searchView.setListener(SearchViewListener(this))
        binding.touchInterceptor.listener = SearchTouchListener(this, binding)
        binding.searchSuggestions.listener = SearchSuggestionListener(this)

        viewModel.searchSuggestions.observe(owner, Observer(SearchSuggestionsObserver(this)))
        viewModel.resetRequest.observe(owner, ResultResetHandler(this))
        // The results show while the publications search has found titles or stories are asked for.
        val visibility = SearchVisibilityHandler(this)
        viewModel.publicationsSource.observe(owner) { visibility(hasResults()) }
        viewModel.articlesSource.observe(owner) { visibility(hasResults()) }
        // Asks for the suggestions that the suggestions observer shows while nothing is found.
        viewModel.loadSuggestions()
        // Focuses the field so the user can type at once.
        binding.searchView.searchEditText.requestFocus()
    }

    /**
     * Returns false only when the repository query is empty and the articles value holds no data.
     * A value that is not a Resource also counts as having no data.
     */
    private fun hasResults(): Boolean =
        !viewModel.repository.queryText.isEmpty() || (viewModel.articlesSource.value as? Resource<*>)?.data != null

    /** Searches the stories of the text in the search field. */
    fun searchArticles() {
        // Reads the field's query at call time, so each call searches what is typed at that
        // moment.
        viewModel.setSearchParams(AdvSearchParams(binding.searchView.query, "Articles"))
    }

    private fun openPublication(publication: Publication) {
        // The service name is null when no service is current.
        pageController.openPublicationDetails(dialogRouter, publication.cid, AppContainer.current().serviceManager.currentService?.name)
    }
}
