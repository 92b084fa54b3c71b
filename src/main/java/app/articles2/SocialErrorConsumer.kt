package app.articles2

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Vote counts that could not be loaded leave the vote row as it was; the error is logged.
 */
class SocialErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.setTag("ArticleDialog").error(error)
    }

    companion object {
        @JvmField
        val INSTANCE = SocialErrorConsumer()
    }
}
