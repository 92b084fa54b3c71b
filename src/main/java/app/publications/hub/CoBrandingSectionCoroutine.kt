/*
 * Maps each co-branding result into a section, then stores it on the hub and refreshes the
 * sections on the main dispatcher.
 */
package app.publications.hub

import extensions.mapResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import sections.CoBrandingSection

class CoBrandingSectionCoroutine(private val hub: PublicationsHubViewModel) {
    suspend operator fun invoke() {
        // collectLatest cancels an unfinished block when a newer result arrives.
        hub.coBrandingRepository.getCoBranding().mapResult { CoBrandingSection.from(it) }.collectLatest {
            withContext(Dispatchers.Main) {
                hub.coBrandingResult = it
                hub.refreshSections()
            }
        }
    }
}
