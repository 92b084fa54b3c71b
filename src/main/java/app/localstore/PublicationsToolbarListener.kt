/*
 * Listens to the publications list toolbar. During a book search, mode and filter changes do
 * nothing. Otherwise a mode change updates both the fragment's layout mode and the list view, and
 * a filter change stores the filter in the search repository and searches again with its query. A
 * selected filter goes to the delegate when the parent fragment is a FilterHost, and otherwise
 * opens a filtered catalog page.
 */
package app.localstore

import app.view.actions.ViewMode
import navigation.pageController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

internal class PublicationsToolbarListener(private val fragment: PublicationsListFragment, private val delegate: PublicationsToolbar.OnFilterSelectedListener?) :
    PublicationsListToolbar.Listener {
    override fun onModeChanged(mode: ViewMode) {
        if (!fragment.viewModel.isBookSearch) {
            fragment.setLayoutMode(mode)

            fragment.listView?.mode = mode
        }
    }

    override fun onFilterChanged(filter: NewspaperFilter) {
        if (!fragment.viewModel.isBookSearch) {
            val viewModel = fragment.viewModel
            viewModel.searchRepository.filter = filter
            // The query is read back after the assignment, so the search uses the new filter's
            // query.
            viewModel.search(viewModel.searchRepository.filter.query)
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // With a FilterHost parent but no delegate, the selection is dropped.
        if (fragment.parentFragment != null && fragment.parentFragment is PublicationsBaseFragment.FilterHost) {
            delegate?.onFilterSelected(filter)
        } else {
            // A filter with no URL and no categories passes true as the last argument, as in
            // LocalStoreHubFragment.onFilterSelected.
            val hasSubfilters = filter.url != null || !filter.categories.isEmpty()
            fragment.pageController.showFilteredCatalog(fragment.routerFragment, false, filter, !hasSubfilters)
        }
    }
}
