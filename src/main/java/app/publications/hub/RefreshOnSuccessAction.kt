/*
 * Refreshes the view model on each call; the resource argument goes unread.
 */
package app.publications.hub

import app.common.Resource

class RefreshOnSuccessAction(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.refresh()
    }
}
