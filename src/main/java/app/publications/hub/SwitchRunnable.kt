/*
 * Ends a progress state. Type 0 clears the hub view model's loading flag, and any other type
 * dismisses a ProgressDialog2.
 */
package app.publications.hub

import app.ui.ProgressDialog2
import io.reactivex.functions.Action

class SwitchRunnable(private val target: Any, private val type: Int) : Action {

    override fun run() {
        // target must match type, or the cast throws ClassCastException.
        when (type) {
            0 -> (target as PublicationsHubViewModel).loading.set(false)
            else -> (target as ProgressDialog2).dismiss()
        }
    }
}
