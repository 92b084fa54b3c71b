/*
 * Refreshes the view model whatever resource it receives; the argument is ignored.
 */
package app.publications.hub

import app.common.Resource

class RefreshOnErrorAction(private val viewModel: PublicationsHubViewModel) : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        viewModel.refresh()
    }
}
