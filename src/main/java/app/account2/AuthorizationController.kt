package app.account2

import app.account3.DeviceAuthorizer
import app.base.BaseFragment

/**
 * The sign-in screen: the user signs in with the app's own account or with an outside provider,
 * and the device is then authorized for the account. On tablets it is shown as a dialog.
 */
open class AuthorizationController : BaseFragment() {

    /** The device authorization started by the last sign-in; made anew for each one. */
    lateinit var checker: DeviceAuthorizer

    companion object {
        /** Shows or hides the screen's progress dialog while a sign-in request runs. */
        @JvmStatic
        fun showProgress(controller: AuthorizationController, show: Boolean) {
            if (show) {
                controller.showProgressDialog(null)
            } else {
                controller.hideProgressDialog()
            }
        }
    }
}
