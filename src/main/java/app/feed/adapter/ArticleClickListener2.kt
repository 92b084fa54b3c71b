package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import articles.Article

/**
 * Forwards a click to the listener with the article fixed at construction.
 */
class ArticleClickListener2(
    private val listener: ArticleListener,
    private val arg1: Article
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onArticleClick(arg1)
    }
}
