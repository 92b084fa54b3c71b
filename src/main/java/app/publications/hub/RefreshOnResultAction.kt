/*
 * Calls refresh on the view model for every resource passed, without reading it.
 */
package app.publications.hub

import app.common.Resource

class RefreshOnResultAction(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.refresh()
    }
}
