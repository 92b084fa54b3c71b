/*
 * Ignores the update event, which may be null, and refreshes the hub's sections.
 */
package app.publications.hub

import updates.UpdateEvent

class ReloadOnEventLambda(private val viewModel: PublicationsHubViewModel): (UpdateEvent?) -> Unit {
    override fun invoke(p1: UpdateEvent?) {
        viewModel.refreshSections()
    }
}
