package com.evsanor.pressreader.android.publications.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityHost
import app.publications.hub.SearchViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

/**
 * The pages of the search results, one per tab: every section, the publications found, the
 * stories found.
 */
class SearchResultsPagerAdapter(
    private val host: ActivityHost,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel,
    private val publicationListener: (Publication) -> Unit,
    private val seeAllListener: PublicationSelectionListener
) : RecyclerView.Adapter<SearchResultsPagerAdapter.PageHolder>() {

    enum class Tab(val title: Int) : SearchResultsAdapter.Item {
        All(R.string.search_all), Publications(R.string.search_publications), Articles(R.string.stories)
    }

    class PageHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    val tabs = Tab.values()

    override fun getItemCount() = tabs.size

    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = if (tabs[viewType] == Tab.Publications) {
            SearchResultsPublicationsView(parent.context).apply { itemListener = publicationListener }
        } else {
            SearchResultsArticlesView(host).apply { showingAllResults = tabs[viewType] == Tab.All }
        }
        page.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) = Unit

    /**
     * A page observes the results while it is attached: it lets them go when it leaves the window
     * (onClear, releaseObservers), so it is set up again each time it comes back.
     */
    override fun onViewAttachedToWindow(holder: PageHolder) {
        when (val page = holder.itemView) {
            is SearchResultsArticlesView -> if (page.onClear == null) page.setupResults(lifecycleOwner, viewModel, seeAllListener)
            is SearchResultsPublicationsView -> if (page.releaseObservers == null) page.setup(lifecycleOwner, viewModel)
        }
    }

    /** Makes the pages again, empty, for a new search. */
    fun reset() {
        notifyDataSetChanged()
    }
}
