/*
 * Article-list view states: no change, initial or loaded article lists, and an item moving between
 * positions.
 */
package app.articles

import articles.Article
import mvi.ViewState

interface ArticleEvent : ViewState {
    object NoOp : ArticleEvent

    data class ArticleInit(val articles: List<Article>) : ArticleEvent
    data class ArticleLoaded(val articles: List<Article>) : ArticleEvent

    data class ArticlePositionUpdate(val oldPosition: Int, val newPosition: Int) : ArticleEvent
}
