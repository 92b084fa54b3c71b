package app.events

import com.evsanor.pressreader.android.core.Service

/**
 * Change of the active service; the secondary service may be absent.
 */
class ServiceChanged(
    @JvmField val service: Service,
    val secondaryService: Service?
)
{
    /** The new active service, for Java callers. */
    fun getService(): Service = service
}
