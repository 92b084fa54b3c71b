package app.localstore

import app.common.Resource

/**
 * Reloads the list and applies the current layout mode again.
 */
internal class HubRefreshLambda(private val fragment: PublicationsListFragment) : (Resource<*>?) -> Unit {
    override fun invoke(resource: Resource<*>?) {
        fragment.reload(null)
        // Assigning the mode to itself re-runs its setter after the reload.
        fragment.layoutMode = fragment.layoutMode
    }
}
