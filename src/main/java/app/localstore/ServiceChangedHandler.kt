package app.localstore

import app.events.ServiceChanged

/**
 * Looks the publication up again in the catalog of the service now in use.
 */
internal class ServiceChangedHandler(private val fragment: PublicationDetailsFragment) : (ServiceChanged) -> Unit {
    override fun invoke(event: ServiceChanged) {
        fragment.viewModel.reload(true)
    }
}
