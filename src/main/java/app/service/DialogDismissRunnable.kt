/*
 * Completion action whose action id fixes the target and argument types. With 0, it closes a
 * progress dialog and refreshes the account screen's child router. Any other id posts a newspaper
 * to a search model.
 */
package app.service

import app.account5.AccountFragment

import android.app.ProgressDialog
import io.reactivex.functions.Action
import app.publications.hub.SearchViewModel
import app.common.Newspaper

class DialogDismissRunnable(
    private val target: Any,
    private val actionArgument: Any,
    private val actionId: Int
) : Action {

    override fun run() {
        when (actionId) {
            0 -> {
                val target = target as AccountFragment
                val actionArgument = actionArgument as ProgressDialog
                val isFinishing = target.isFinishing()
                // Skipped when the screen is finishing. The isShowing check avoids dismissing a
                // dialog that is already closed.
                if (!isFinishing) {
                    if (actionArgument.isShowing) {
                        actionArgument.dismiss()
                    }
                    target.childRouterFragment.refresh()
                }
            }
            else -> {
                val target = target as SearchViewModel
                val actionArgument = actionArgument as Newspaper
                // The newspaper is posted only while the model is not loading.
                if (target.loading.not()) {
                    target.newspaperData.setValue(actionArgument)
                }
            }
        }
    }

}
