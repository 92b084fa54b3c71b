package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks and requests.
 */
object PermissionHelper {

    /**
     * Request code of the permission requests made here; the result reaches the activity's
     * onRequestPermissionsResult.
     */
    const val REQUEST_CODE = 7001

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * True when the user denied the permission before and an explanation should be shown first.
     */
    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    /**
     * Asks for the permission unless it is granted; returns true when a request was made.
     */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String): Boolean {
        if (hasPermission(activity, permission)) {
            return false
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        return true
    }
}
