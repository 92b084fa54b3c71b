/*
 * Reads the advertising ID and limit-ad-tracking flag and passes both to the parent's braze
 * object; a null ID is sent as an empty string.
 */
package app.analytics

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.Callable

class AdvertisingIdTask(private val parent: ClientAnalyticsSetup) : Callable<Unit> {

    override fun call() {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(parent.context)
        val id = info.id.orEmpty()
        parent.braze.setGoogleAdvertisingId(id, info.isLimitAdTrackingEnabled)
    }
}
