package app.permission

import android.app.Activity
import android.content.Context

/**
 * Wraps the context for checks and takes the activity per request, since the permission request
 * needs an activity.
 */
class NotificationPermission(val context: Context) {
    /**
     * Requests the push notification permission.
     */
    fun requestNotificationPermission(activity: Activity) {
        PermissionHelper.requestPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS)
    }

    fun hasPermission(permission: String): Boolean = PermissionHelper.hasPermission(context, permission)

    /**
     * True when the notification permission is a runtime permission (API 33 on), is not granted
     * and was not asked for yet in this run.
     */
    fun shouldRequest(): Boolean =
        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU &&
            !hasPermission(android.Manifest.permission.POST_NOTIFICATIONS) &&
            !util.NotificationPermissionState.requested
}
