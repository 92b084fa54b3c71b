/*
 * Hands each sections list to the hub fragment, with false, while the owner is at least STARTED.
 */
package app.localstore

import actions.HubSection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Shows each new list of sections while the view is started.
 */
class SectionsFlowCollector(
    private val owner: LifecycleOwner,
    private val sections: Flow<List<HubSection>>,
    private val fragment: PublicationsHubFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Below STARTED the collect is cancelled and restarts on return; the call suspends until
        // the owner is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            sections.collect { fragment.updateSections(it, false) }
        }
    }
}
