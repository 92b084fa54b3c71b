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
}
