/*
 * Reruns the list view model's search with the query currently held in the search repository's
 * filter.
 */
package app.publications.hub

import io.reactivex.functions.Action

class RefreshRunnable(private val viewModel: PublicationsListViewModel) : Action {

    override fun run() {
        viewModel.search(viewModel.searchRepository.filter.query)
    }
}
