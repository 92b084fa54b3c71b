package hub

import io.reactivex.functions.Consumer
import timber.log.Timber

/** Logs a failed load of the trial offer; no offer is shown then. */
class FunctionsHolder : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }

    companion object {
        @JvmField
        val INSTANCE = FunctionsHolder()
    }
}
