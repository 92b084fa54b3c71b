package app.articles2

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Records that an article's vote counts arrived; VoteCountUpdater has already stored them.
 */
class SocialSuccessConsumer : Consumer<Any> {

    override fun accept(counts: Any) {
        Logger.setTag("ArticleDialog").debug("vote counts loaded")
    }

    companion object {
        @JvmField
        val INSTANCE = SocialSuccessConsumer()
    }
}
