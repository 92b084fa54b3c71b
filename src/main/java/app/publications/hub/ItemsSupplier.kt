/*
 * Ignores the incoming event and returns the view model's current resource items.
 */
package app.publications.hub

import app.events.ResourceEvent

class ItemsSupplier(private val viewModel: PublicationsHubViewModel) : (ResourceEvent) -> Any? {
    override fun invoke(it: ResourceEvent): Any? = viewModel.resources.items()
}
