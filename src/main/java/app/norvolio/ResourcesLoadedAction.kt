package app.norvolio

import com.evsanor.pressreader.android.oem.MainViewModel
import io.reactivex.functions.Action

/**
 * Runs when the app's remote resources were downloaded: the start-up no longer waits for them.
 */
class ResourcesLoadedAction private constructor() : Action {
    override fun run() {
        MainViewModel.resourcesLoaded = true
    }

    companion object {
        @JvmField
        val INSTANCE = ResourcesLoadedAction()
    }
}
