/*
 * Refreshes the hub's sections whenever invoked, whatever the resource's state or data.
 */
package app.publications.hub

import app.common.Resource

class ReloadLambda(private val viewModel: PublicationsHubViewModel): (Resource<*>) -> Unit {

    override fun invoke(p1: Resource<*>) {
        viewModel.refreshSections()
    }
}
