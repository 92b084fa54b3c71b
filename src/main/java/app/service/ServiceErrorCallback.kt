/*
 * Error callback that ignores the throwable and rebinds the account screen's buttons with the
 * stored view and progress bar.
 */
package app.service

import app.account5.AccountFragment

import android.view.View

class ServiceErrorCallback(
    private val fragment: AccountFragment,
    private val view: View,
    private val progressBar: View
) : (Throwable) -> Unit {

    override fun invoke(exception: Throwable) {
        AccountFragment.bindButtons(fragment, view, progressBar)
    }

}
