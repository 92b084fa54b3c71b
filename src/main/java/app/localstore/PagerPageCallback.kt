/*
 * Maps each selected pager position to a tab through the adapter's tab list. Entering Articles
 * from another tab flushes any pending article search. Every selection posts the new tab to the
 * view model, which is held through a weak reference so this callback does not keep it alive.
 */
package app.localstore

import androidx.viewpager2.widget.ViewPager2
import app.publications.hub.SearchViewModel
import com.evsanor.pressreader.android.publications.adapter.SearchResultsPagerAdapter
import java.lang.ref.WeakReference

/**
 * Tracks the selected search results tab and reports it to the view model.
 */
internal class PagerPageCallback(fragment: SearchResultsFragment, val adapter: SearchResultsPagerAdapter) :
    ViewPager2.OnPageChangeCallback() {
    /**
     * Starts at All, so the first move to Articles counts as a change and flushes.
     */
    private var currentTab = SearchResultsPagerAdapter.Tab.All
    private val viewModelRef: WeakReference<SearchViewModel> = WeakReference(fragment.viewModel)
    override fun onPageSelected(position: Int) {
        // position must be a valid index into adapter.tabs, or the lookup throws.
        val tab = adapter.tabs.toList()[position]
        if (tab !== currentTab && tab === SearchResultsPagerAdapter.Tab.Articles) {
            val viewModel = viewModelRef.get()
            viewModel?.flushPendingArticleSearch()
        }
        currentTab = tab
        val viewModel = viewModelRef.get()
        if (viewModel != null) {
            val publicationsSelection = viewModel.publicationsSelection
            publicationsSelection?.postValue(tab)
        }
    }
}
