package app.factories

import app.hotspot.HotspotManager
import app.mirovik.HotspotStatus
import app.source.IssueSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Gets the co-branding of the venue the device is connected at: the active hotspot's status.
 * Nothing is emitted while no hotspot is active.
 */
class CoBrandingUseCases(
    val issueSource: IssueSource,
    val hotspotManager: HotspotManager
) {

    operator fun invoke(): Flow<Result<HotspotStatus>> = flow {
        val status = runCatching { hotspotManager.currentStatus }
        if (status.isFailure || status.getOrNull()?.isActive == true) emit(status)
    }
}
