package app.articles2

import articles.Article
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Records that an article was saved to a collection.
 */
class SavedToCollectionConsumer : Consumer<Article> {

    override fun accept(article: Article) {
        Logger.setTag("ArticleDialog").log("saved to collection: " + article.getArticleId())
    }

    companion object {
        @JvmField
        val INSTANCE = SavedToCollectionConsumer()
    }
}
