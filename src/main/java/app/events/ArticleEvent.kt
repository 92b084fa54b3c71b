/*
 * Holds an Article in a var, so receivers can replace it.
 */
package app.events

import articles.Article

class ArticleEvent(var article: Article)
