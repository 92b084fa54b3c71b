/*
 * Builds an ads request from a fixed SDK name and the caller's record flag, then picks a manager
 * by the installed services extension version. Version 5 or higher gets ModernAdsManager and
 * version 4 gets LegacyAdsManager. The chosen manager's future result is returned, and any
 * exception thrown along the way comes back as a FailedResult instead of being thrown.
 */
package app.ads2

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import compat.AdsManagerFutures
import sdk.AdsManager
import sdk.AdsRequest
import sdk.LegacyAdsManager
import sdk.ModernAdsManager
import services.AdServicesVersion

class AdsSdkInitializer(@JvmField val context: Context) {

  fun request(shouldRecord: Boolean): ListenableFuture<*> {
    try {
      val sdkName = "com.google.android.gms.ads"
      val builder = AdsRequest.Builder()
      builder.adsSdkName = sdkName
      builder.shouldRecord = shouldRecord
      check(sdkName.isNotEmpty()) { "adsSdkName must be set" }
      val request = AdsRequest(builder.adsSdkName, builder.shouldRecord)

      // The manager implementation depends on the installed services extension version.
      val manager: AdsManager? = if (AdServicesVersion.version() >= 5) {
        ModernAdsManager(context)
      } else if (AdServicesVersion.version() == 4) {
        LegacyAdsManager(context)
      } else {
        // Below version 4 there is no manager, so the call ends in a FailedResult wrapping an
        // IllegalStateException.
        null
      }
      val futures = if (manager != null) AdsManagerFutures.Impl(manager) else null
      if (futures != null) {
        return futures.getResult(request)
      }
      return FailedResult(IllegalStateException())
    } catch (e: Exception) {
      return FailedResult(e)
    }
  }
}
