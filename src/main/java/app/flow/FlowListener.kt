package app.flow

import app.comments.model.Comment
import articles.Article

/**
 * Told by a flow screen when the reader adds a comment to one of its articles.
 */
interface FlowListener {
    fun commentAdded(article: Article, comment: Comment)
}
