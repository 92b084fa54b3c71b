/*
 * Fragment on the flow base that lists full-text search results for the given parameters.
 * Attaching reports the search click, and view creation fills the search box with the query and
 * installs a feed adapter that runs the search.
 */
package ui

import analytics.EventTracker
import android.content.Context
import android.os.Bundle
import android.view.View
import app.ads.AdvSearchParams
import app.articles2.ArticleSource2
import app.collections.FeedAdapter
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.FullTextSearchTask

class SearchResultsFragment(
    private val service: Service?,
    private val searchParams: AdvSearchParams,
) : FlowFragment() {

    override var flowMode: ArticleSource2 = ArticleSource2.Search

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, with the query text and the ForYou search context.
        AppContainer.current().crashReporter.trackSearchResultClicked(requireActivity(), searchParams.text, EventTracker.SearchContext.ForYou)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView.setQuery(searchParams.text, false)
        // flowMode, which is Search here, is passed to the adapter, and service may be null.
        adapter = FeedAdapter(FullTextSearchTask(service, searchParams), internalListener, flowSettings, flowConfig, flowMode, null)
        recyclerView?.adapter = adapter
        setSpinnerText(getString(R.string.search_results))
        searchView.setIconifiedByDefault(false)
    }
}
