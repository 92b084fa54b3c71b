/*
 * Decides whether to ask for the notification permission by combining a stored preference, the
 * current permission state and ad settings.
 */
package app.notifications

import android.Manifest
import app.ads2.AdsFlags
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.permission.NotificationPermission

class NotificationPermissionChecker(
    private val userSettings: AppSettings,
    private val permissionHelperWrapper: NotificationPermission,
    private val appConfiguration: AppConfiguration
) {

    /**
     * True only when the preference is true or absent, POST_NOTIFICATIONS is not granted, the user
     * is not ad-free and ads are enabled.
     */
    fun shouldRequestNotifications(): Boolean {
        return mustRequestNotifications && !permissionHelperWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
                && !AdsFlags.isAdFree && appConfiguration.ads.enabled
    }

    private val mustRequestNotifications: Boolean
        get() = userSettings.preferences.getBoolean(NOTIFICATIONS_PREF_KEY, true)

    companion object {
        const val NOTIFICATIONS_PREF_KEY = "show_notifications_request"
    }
}
