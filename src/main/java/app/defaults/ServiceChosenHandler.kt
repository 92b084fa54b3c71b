/*
 * Ends a successful login by dismissing the progress dialog and finishing the login fragment.
 */
package app.defaults

import android.app.AlertDialog
import com.evsanor.pressreader.android.core.Service

class ServiceChosenHandler(
    val alertDialog: AlertDialog,
    val loginFragment: LoginFragment
) : (Service) -> Unit {
    override fun invoke(service: Service) {
        alertDialog.dismiss()
        loginFragment.finish()
    }
}
