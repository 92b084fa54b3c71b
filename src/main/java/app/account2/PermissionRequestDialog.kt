package app.account2

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment

/**
 * A dialog that explains why the app needs a permission before the system asks for it; its
 * "allow" button asks the system, its "later" button closes it. The permission is named by the
 * "permission" argument.
 */
open class PermissionRequestDialog : DialogFragment() {

    val permissionHelper: PermissionHelper
        get() = PermissionHelper(requireArguments().getString(ARG_PERMISSION).orEmpty())

    /** Asks the system for one permission on behalf of an activity. */
    class PermissionHelper(val permission: String) {
        fun request(activity: Activity) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
        }
    }

    companion object {
        const val ARG_PERMISSION = "permission"
        const val REQUEST_CODE = 3001
    }
}
