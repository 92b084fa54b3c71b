/*
 * Updates the owner's empty state for each resource it receives, including null.
 */
package app.publications.hub

import app.common.Resource

class ResultEmitterAction(private val owner: PublicationsSearchViewModel) : (Resource<*>?) -> Unit {
    override fun invoke(it: Resource<*>?) {
        // with(owner) puts the owner's isEmptyOrIdle extension in scope.
        owner.isEmptyState.setValue(with(owner) { it.isEmptyOrIdle() })
    }
}
