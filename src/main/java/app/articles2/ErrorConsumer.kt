package app.articles2

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Logs a failed request that nobody waits for.
 */
class ErrorConsumer private constructor() : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.error(error)
    }

    companion object {
        @JvmField
        val INSTANCE = ErrorConsumer()
    }
}
