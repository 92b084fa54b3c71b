package app.norvolio

import com.evsanor.pressreader.android.oem.MainViewModel
import io.reactivex.functions.Action

/**
 * Runs after the services were reloaded for a primary service selected again: start-up goes on.
 */
class ViewModelRefreshCallback(private val model: MainViewModel) : Action {
    override fun run() {
        model.continueStartup()
    }
}
