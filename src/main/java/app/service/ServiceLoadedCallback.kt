/*
 * Success callback for a loaded service. It ignores the service itself and rebinds the account
 * screen's buttons with the stored view and progress bar.
 */
package app.service

import app.account5.AccountFragment

import android.view.View
import com.evsanor.pressreader.android.core.Service

class ServiceLoadedCallback(
    private val fragment: AccountFragment,
    private val view: View,
    private val progressBar: View
) : (Service) -> Unit {

    override fun invoke(service: Service) {
        AccountFragment.bindButtons(fragment, view, progressBar)
    }

}
