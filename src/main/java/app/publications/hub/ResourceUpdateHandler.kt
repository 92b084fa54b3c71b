/*
 * Clears the view model's resources and only then refreshes it; the update argument, possibly
 * null, is not read.
 */
package app.publications.hub

import app.events.ResourceUrlUpdated

class ResourceUpdateHandler(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdated?) -> Unit {
    override fun invoke(it: ResourceUrlUpdated?) {
        wx.a_2.a.o("BOOK")
        wx.a_2.a.g("ResourceUrlUpdated | subscribe")
        viewModel.resources.clear()
        viewModel.refresh()
    }
}
