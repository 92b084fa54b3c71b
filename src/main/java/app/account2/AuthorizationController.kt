package app.account2

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.account3.DeviceAuthorizer
import app.base.BaseFragment
import app.di2.AppGraph
import app.di2.ComponentProvider
import uk.SignInFragment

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

    /** The screen's presenter, made by the sign-in component's view model factory. */
    fun presenter(): AuthPresenter {
        val factory = (ComponentProvider.ComponentHolder.component as AppGraph).routerProvider.get()
        return ViewModelProvider(this, factory).get(AuthPresenter::class.java)
    }

    /**
     * Leaves the screen with the result; signUp asks the launcher to go on to the sign-up screen,
     * as the sign-in step does.
     */
    fun finishAuthorization(resultCode: Int, signUp: Boolean) {
        val data = if (signUp) Intent().putExtra("DESTINATION_SCREEN_KEY", SignInFragment.DESTINATION_SIGN_UP) else null
        finish(resultCode, data)
    }
}
