/*
 * No-op defaults let subclasses override only the article update, reset or comment callbacks they
 * need.
 */
package app.articles2

import app.comments.model.Comment
import articles.Article

abstract class ArticleListener {
    open fun onArticleUpdated(article: Article, justLoaded: Boolean, silent: Boolean) {}

    open fun onReset() {}

    open fun onCommentAdded(article: Article, comment: Comment) {}
}
