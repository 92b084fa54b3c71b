package app.collections

import articles.Article

/** Holds the article whose collections a collection set's load stores (article.collections). */
interface CollectionsStore {
    val source: Article
}
