package app.norvolio

import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

/**
 * Runs when the start-up work behind the splash screen is done: the launcher activity goes on past
 * the splash (consent, onboarding, first screen).
 */
class StartupFinishedAction(private val main: Main) : Action {
    override fun run() {
        main.onSplashFinished()
    }
}
