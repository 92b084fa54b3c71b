/*
 * Ignores the resource it receives and refreshes the hub's sections on every call.
 */
package app.publications.hub

import app.common.Resource

class RefreshLambda(private val viewModel: PublicationsHubViewModel): (Resource<*>) -> Unit {
    override fun invoke(p1: Resource<*>) {
        viewModel.refreshSections()
    }
}
