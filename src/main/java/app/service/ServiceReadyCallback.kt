/*
 * Service callback that ignores the service passed in and configures the account screen's stored
 * view.
 */
package app.service

import app.account5.AccountFragment

import android.view.View
import com.evsanor.pressreader.android.core.Service

class ServiceReadyCallback(
    private val fragment: AccountFragment,
    private val view: View
) : (Service) -> Unit {

    override fun invoke(service: Service) {
        AccountFragment.configureView(fragment, view)
    }

}
