package app.player

import model.Article

/**
 * Decides whether playback may move on from an article.
 */
fun interface ArticleFilter {
    fun accept(article: Article): Boolean
}
