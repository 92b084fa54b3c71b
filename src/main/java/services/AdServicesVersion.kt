package services

import android.os.Build
import android.os.ext.SdkExtensions

/**
 * The version of the ad services extension on this device.
 */
object AdServicesVersion {

    /** The extension version, 0 below API 33 where the extension does not exist. */
    @JvmStatic
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0
}
