package app.publications.hub

import app.events.ResourceUrlUpdated
import timber.log.Timber

class ResourceUpdateHandler(private val viewModel: PublicationsHubViewModel) : (ResourceUrlUpdated?) -> Unit {
    override fun invoke(it: ResourceUrlUpdated?) {
        // Clears the cached resources before refreshing, so the refresh cannot reuse entries tied
        // to the outdated URL.
        Timber.tag("BOOK")
        Timber.i("ResourceUrlUpdated | subscribe")
        viewModel.resources.clear()
        viewModel.refresh()
    }
}
