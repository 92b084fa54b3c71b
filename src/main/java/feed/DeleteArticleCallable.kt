/*
 * Deletes one article's cached row from the articles table. The row is matched by the article's
 * long id and by the owning CachedProvider's cache file name used as collection id. Nothing
 * happens when the database is null, and a failed delete is only logged, so call returns normally
 * either way.
 */
package feed

import articles.Article
import logging.Logger
import java.util.concurrent.Callable

class DeleteArticleCallable(owner: CachedProvider<*>, article: Article?) : Callable<Unit> {
    var owner: CachedProvider<*>? = null
    var article: Article? = null
    override fun call() {
        val owner = owner
        val article = article
        val collectionId = owner!!.cacheFileName
        val articleId = article!!.getLongArticleId()

        val cacheStore = owner.cacheStore
        val database = cacheStore.databaseHelper.getDatabase()
        if (database != null) {
            try {
                database.delete(
                    "articles", "article_id=? AND collection_id=? ",
                    arrayOf(articleId, collectionId)
                )
            } catch (ex: Exception) {
                Logger.debug(ex)
            }
        }
    }

    init {
        this.owner = owner
        this.article = article
    }
}
