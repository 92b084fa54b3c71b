/*
 * Wraps another feed so its pages are stored in a local articles table and read back from it when
 * the device is offline. Construction opens an ArticleDao on the app's database helper. It also
 * points the wrapped provider's page callback at a ParseItemsLambdaOwner for this wrapper. Online,
 * loadPage delegates to the wrapped provider. Offline, it reads cached JSON through CallableTask,
 * runs it through the wrapped provider's transform and sets loaded on success. notifyPageLoaded
 * stores each page, and reset clears loaded before resetting the wrapped provider.
 */
package feed

import android.content.ContentValues
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import io.reactivex.Observable
import io.reactivex.Single
import app.common.NetworkUtils
import app.database.ArticleDao
import app.newspaper.xml.ArticleParser
import app.publications.hub.ParseItemsLambdaOwner
import json.JsonUtils
import app.account4.CallableTask
import app.account4.VoteCountsMapper
import logging.Logger
import app.di4.AppContainer
import java.io.IOException

class CachedProvider<T : BaseFeed>(val provider: T, val cacheFileName: String) :
    BaseFeed(provider.mService) {
    val cacheStore: ArticleDao
    var loaded = false

    override fun setService(service: Service?) {
        this.mService = service
        provider.setService(service)
    }

    fun saveArticles(array: JsonArray?) {
        array ?: return
        // Rows are tagged with the cache file name as collection id, so wrappers with different
        // names keep separate sets in the shared table.
        val collectionId = cacheFileName
        val cacheStore: ArticleDao = cacheStore
        val database = cacheStore.databaseHelper.getDatabase()
        database.beginTransaction()
        try {
            for (item in array) {
                try {
                    val data = JsonUtils.findObject(item, "Data", "data")
                    val article = ArticleParser.parseArticle(data)
                    // The first article with no text lines ends the loop. Neither it nor any later
                    // item in the array is stored, but the rows inserted before it are still
                    // committed.
                    if (article.textLines.isEmpty())
                        break
                    val cv = ContentValues()
                    cv.put("article_id", article.getArticleId())
                    cv.put("collection_id", collectionId)
                    cv.put("article_json", item.toString())
                    database.insertOrThrow("articles", null, cv)
                } catch (ex: Throwable) {
                    Logger.debug(ex)
                }
            }
            // Marks the transaction successful, so endTransaction commits. This step is skipped
            // only if something outside the per-item try throws.
            database.setTransactionSuccessful()
        } catch (ex: Exception) {
            Logger.debug(ex)
        } finally {
            database.endTransaction()
        }
    }

    override fun loadPage(): Observable<MutableList<Article>> {
        val result: Observable<MutableList<Article>>
        if (NetworkUtils.isConnected()) {
            result = provider.loadPage()
        } else {
            // Offline, the cached page is read through CallableTask with code 1 and cast to
            // JsonArray. Any failure in reading or transforming becomes an empty list instead of
            // an error.
            val cached = Single.fromCallable(CallableTask(this, 1)).cast(JsonArray::class.java)
            val paged = provider.transformDataAndReplaceErrors(cached)
            @Suppress("UNCHECKED_CAST")
            result = paged.doOnSuccess(SetLoadedLambda(this as CachedProvider<BaseFeed>))
                .onErrorReturn { emptyList() }
                .toObservable() as Observable<MutableList<Article>>
        }
        return result
    }

    override fun notifyPageLoaded(array: JsonArray, i: Int, i1: Int) {
        try {
            saveArticles(array)
        } catch (ex: IOException) {
            Logger.debug(ex)
        }
    }

    override val listKey: String
        get() = provider.listKey

    override fun getViewType(): String {
        return provider.getViewType()
    }

    override fun isExhausted(): Boolean {
        // Offline, the feed is exhausted once a cached page has loaded, so the cached page is
        // served only once per reset. Online, the answer comes from the wrapped provider.
        return !NetworkUtils.isConnected() && loaded || provider.isExhausted()
    }

    override fun onDataReady(data: List<Article>): Observable<List<Article>> {
        return provider.onDataReady(data)
    }

    override fun reset() {
        loaded = false
        provider.reset()
    }

    init {
        cacheStore = ArticleDao(AppContainer.current().databaseHelper)
        // Points the wrapped provider's page callback at this wrapper.
        provider.pageCallback = ParseItemsLambdaOwner(this)
    }
}
