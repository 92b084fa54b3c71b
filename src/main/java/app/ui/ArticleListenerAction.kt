package app.ui

import app.feed.ArticleListener
import articles.Article
import io.reactivex.functions.Consumer

/** Opens the article's details through the listener once access to it is granted. */
class ArticleListenerAction(private val listener: ArticleListener, private val article: Article) : Consumer<Article> {

    override fun accept(granted: Article) {
        listener.openArticleDetails(article)
    }
}
