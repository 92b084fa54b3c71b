package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import articles.Article

/**
 * The "more articles" link of a card: asks the listener for the stories similar to the article
 * fixed at construction.
 */
class ArticleClickListener2(
    private val listener: ArticleListener,
    private val arg1: Article
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onSimilarArticlesClick(arg1)
    }
}
