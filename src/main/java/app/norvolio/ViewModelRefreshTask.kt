/*
 * RxJava Action that asks the activity's view model to refresh the user, and does nothing once the
 * activity is finishing.
 */
package app.norvolio

import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

class ViewModelRefreshTask(val activity: Main) : Action {

    override fun run() {
        if (activity.isFinishing) {
            return
        }
        val model = activity.viewModel
        model.refreshUser(ViewModelRefreshCallback(model))
    }
}
