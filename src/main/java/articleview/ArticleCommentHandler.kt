package articleview

import articles.Article

/**
 * A screen that keeps the comments of the article being read: told which article is read now, so
 * that it shows (and adds to) that article's comments.
 */
interface ArticleCommentHandler {
    /**
     * fromFlow marks an article that became current by scrolling the article flow.
     */
    fun addComment(article: Article, fromFlow: Boolean)
}
