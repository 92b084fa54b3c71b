package util

/**
 * Whether the notification permission was asked for in this run of the app, so it is asked once.
 */
object NotificationPermissionState {
    @JvmField
    var requested: Boolean = false
}
