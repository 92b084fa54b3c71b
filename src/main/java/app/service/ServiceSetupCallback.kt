/*
 * Behaves like ServiceReadyCallback: for any service it configures the account screen's stored
 * view and ignores the service.
 */
package app.service

import app.account5.AccountFragment

import android.view.View
import com.evsanor.pressreader.android.core.Service

class ServiceSetupCallback(
    private val fragment: AccountFragment,
    private val view: View
) : (Service) -> Unit {

    override fun invoke(service: Service) {
        AccountFragment.configureView(fragment, view)
    }

}
