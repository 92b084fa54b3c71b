/*
 * Logs an error's message under the BOOK tag, and uses an empty string when the message is null.
 */
package app.publications.hub

import logging.Logger

object ErrorLogLambda : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        val logger = Logger.logger
        logger.setTag("BOOK")
        logger.log(it.message.orEmpty())
    }
}
