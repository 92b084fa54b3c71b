/*
 * Success action for the restart flow. Unless the account screen is finishing, it closes the
 * progress dialog if still shown and refreshes the child router.
 */
package app.service

import app.account5.AccountFragment

import android.app.ProgressDialog
import io.reactivex.functions.Action

class DismissAndRefreshTask(
    private val fragment: AccountFragment,
    private val progressDialog: ProgressDialog
) : Action {

    override fun run() {
        val isFinishing = fragment.isFinishing()
        if (!isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            fragment.childRouterFragment.refresh()
        }
    }

}
