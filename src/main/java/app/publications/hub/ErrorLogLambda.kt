package app.publications.hub

import app.logging.Logger

object ErrorLogLambda : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        val logger = Logger.Default
        // Every logged message is tagged BOOK; a null message logs as empty text.
        logger.tag("BOOK")
        logger.logMessage(it.message.orEmpty())
    }
}
