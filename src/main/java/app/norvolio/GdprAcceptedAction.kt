package app.norvolio

import com.evsanor.pressreader.android.oem.MainViewModel
import io.reactivex.functions.Action

/**
 * Runs after the user was refreshed following the GDPR consent: start-up goes on.
 */
class GdprAcceptedAction(private val model: MainViewModel) : Action {
    override fun run() {
        model.continueStartup()
    }
}
