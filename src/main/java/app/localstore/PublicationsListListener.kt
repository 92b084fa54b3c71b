/*
 * Serves as the list view's callback for a PublicationsListFragment. It pages through search
 * results or service catalogs on load-more requests, and it opens publication details on a tap,
 * using the fragment's view model, page controller and dialog router.
 */
package app.localstore

import app.di4.AppContainer
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import navigation.pageController

internal class PublicationsListListener(
        private val fragment: PublicationsListFragment
) : PublicationsListView.Listener {
    override fun onLoadMore(view: PublicationsListView) {
        val viewModel = fragment.viewModel
        // In search mode, a pending search runs once, is then cleared, and ends the call, so no
        // service page is loaded alongside it.
        if (viewModel.isSearchMode()) {
            val pendingSearch = viewModel.pendingSearch
            if (pendingSearch != null) {
                viewModel.search(pendingSearch)
                viewModel.pendingSearch = null
                return
            }
        }
        // Otherwise a service filter with a query loads its next page through the catalog
        // repository; with no query, nothing loads.
        if (viewModel.isServiceFilter()) {
            val pair = viewModel.getServiceQuery()
            if (pair != null) {
                viewModel.catalogRepository.loadMore(pair)
            }
        }
    }

    /** A tapped title opens its details, as a cover in the hub does. */
    override fun onPublicationSelected(publication: Publication) {
        fragment.pageController.openPublicationDetails(fragment.dialogRouter, publication.cid,
                AppContainer.current().serviceManager.currentService?.name)
    }
}
