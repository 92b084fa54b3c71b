package app.norvolio

import com.evsanor.pressreader.android.oem.MainViewModel
import io.reactivex.functions.Action

/**
 * Runs after the user was refreshed following a sign-in: the splash closes if it still shows, and
 * start-up goes on.
 */
class LoginCompletedAction(private val model: MainViewModel) : Action {
    override fun run() {
        model.continueStartup()
    }
}
