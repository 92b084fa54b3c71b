/*
 * Reloads the view model's resources on each call, ignoring the possibly null update.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated

class ReloadTrigger(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdated?) -> Unit {
    override fun invoke(it: ResourceUrlUpdated?) {
        viewModel.resources.load()
    }
}
