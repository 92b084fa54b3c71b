package feed

import app.account4.ArticleListHolder
import app.ads2.ArticleDataProvider
import app.articles.ArticleEvent
import app.articles.ArticlesViewModel
import app.common.NetworkUtils
import app.mapping.LoadedPageRecorder
import app.parsing.ItemsMapper
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import flow.HeaderItem
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import json.JsonUtils
import logging.Logger
import viewmodel.ViewModelListener
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import io.reactivex.functions.Function3
import io.reactivex.internal.operators.observable.ObservableMap
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap

/**
 * Base abstract class for feed-like article containers.
 * Contains the logic for abstract loading and retrieving more data.
 * Encapsulates loaded items, article listeners and article-to-item matching.
 */
abstract class BaseFeed(
        @JvmField var mService: Service?,
) {

    interface Listener

    // current loaded items as app.catalog.items.Article
    @JvmField var mLoadedData = mutableListOf<Article>()

    // current loaded items as articles.Article
    @JvmField var mLoadedArticles = mutableListOf<articles.Article>()

    var listener: Listener? = null
    @JvmField protected var language: String? = null

    /**
     * Changing the language discards paging state, so the next load starts from the first page in
     * the new language.
     */
    fun setLanguage(language: String?) {
        this.language = language
        reset()
    }

    /** The language the articles are translated to; null while they are shown as written. */
    val translatedLanguageIso: String?
        get() = language

    /** Translates the articles to the language with this code from the next load on. */
    fun setTranslationLanguage(code: String?) {
        setLanguage(code)
    }

    val articleListeners: MutableList<ArticleCallback> = mutableListOf()

    fun addListener(callback: ArticleCallback) {
        articleListeners.add(callback)
    }

    var pageCallback: Function3<JsonArray, Int, Int, Unit>? = null

    /**
     * Without a listener this is a no-op; otherwise the listener must be a ViewModelListener whose
     * view model is an ArticlesViewModel, or the casts throw.
     */
    fun notifyChanged() {
        if (listener == null) {
            return
        }
        ((listener as ViewModelListener).viewModel as ArticlesViewModel).send(ArticleEvent.ArticleLoaded(ArrayList(mLoadedArticles)))
    }

    /**
     * Replaces a referenced article in the feed.
     */
    open fun replaceArticle(article: articles.Article) {
        // Articles are matched by name, so every entry sharing the name is replaced, not just the
        // first.
        mLoadedArticles.replaceAll { it ->
            if (it.name == article.name) article else it
        }

        mLoadedData.replaceAll { data ->
            when {
                // Only ArticleItems are rewritten; headers and other items keep their position and
                // identity.
                data is ArticleItem && data.article.name == article.name -> ArticleItem(article)
                else -> data
            }
        }
    }

    /**
     * Matches an ArticleItem by article id or a HeaderItem by block id and removes only the first
     * match; an unknown id changes nothing.
     */
    fun removeArticleById(id: String) {
        var data: Article? = null
        loop@ for (i in mLoadedData) {
            when (i) {
                is ArticleItem -> {
                    if (id == i.article.getArticleId()) {
                        data = i
                        mLoadedArticles.remove(i.article)
                        // Listeners are notified only when an article is removed, and before it
                        // leaves mLoadedData; removing a header sends no event.
                        notifyChanged()
                        break@loop
                    }
                }
                is HeaderItem -> {
                    if (i.block.id == id) {
                        data = i
                        break@loop
                    }
                }
            }
        }

        // Removal happens after the loop so the list is not modified while being iterated.
        data?.let {
            mLoadedData.remove(it)
        }
    }

    open fun onRefresh() {}

    /**
     * The kind of list the feed shows, for the adapter; plain feeds have none.
     */
    open fun getViewType(): String = ""

    /**
     * Last step before loaded items are shown; a feed may rearrange them here.
     */
    open fun onDataReady(data: List<Article>): Observable<List<Article>> = Observable.just(data)

    abstract fun isExhausted(): Boolean

    abstract fun reset()
    abstract val listKey: String
    abstract fun loadPage(): Observable<MutableList<Article>>
    open val params: HashMap<String, String> get() = hashMapOf()

    open fun addData(value: MutableList<Article>) {
        mLoadedData.addAll(value)
    }

    open fun setService(service: Service?) {
        mService = service
    }

    fun clear() {
        mLoadedData.clear()
        mLoadedArticles.clear()
    }

    open fun getArticles(): MutableList<articles.Article> = mLoadedArticles

    open fun getItems(): MutableList<Article> = mLoadedData

    /**
     * The items loaded so far, in display order; the same list as getItems().
     */
    val loadedData: MutableList<Article> get() = mLoadedData

    /** The articles loaded so far, in display order. */
    val loadedArticles: MutableList<articles.Article> get() = mLoadedArticles

    /**
     * totalCount is not forwarded; the callback always receives 1 in its place, and its exceptions
     * are logged instead of propagating.
     */
    open fun notifyPageLoaded(page: JsonArray, totalCount: Int, thumbType: Int) {
        val callback = pageCallback
        if (callback != null) {
            try {
                callback.apply(page, 1, thumbType)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }

    fun fetchPage(page: JsonArray): Single<List<Article>> {
        return loadItems(page, params)
    }

    /**
     * Accepts both capitalised and lower-case keys, so "Id" and "id" are read alike; a missing id
     * or type throws.
     */
    open fun loadItems(page: JsonArray, params: HashMap<String, String>): Single<List<Article>> {
        val articleIdsToCreate = HashSet<String>()
        page.forEach { jsonA ->
            val obj = jsonA.asJsonObject
            val id = obj.get(if (obj.has("Id")) "Id" else "id").asString
            val type = obj.get(if (obj.has("Type")) "Type" else "type").asInt
            val data = JsonUtils.findObject(obj, "Data", "data")
            // articles without data are fetched by id
            if (type == 1 && data == null) {
                // Only type 1 entries lacking data are collected; the set drops duplicate ids so
                // each is requested once.
                articleIdsToCreate.add(id)
            }
        }

        return transformDataAndReplaceErrors(
            when {
                // When every entry already carries data, no request is made and the page is used
                // as is.
                articleIdsToCreate.isEmpty() -> SingleFromCallable(CacheSaveTask(this, page))
                else -> SingleMap(
                        fetchByIds(articleIdsToCreate, params).observeOn(Schedulers.computation()),
                        DataMergeTask(this, page)
                )
            }
        )
    }

    fun transformDataAndReplaceErrors(source: Single<JsonArray>): Single<List<Article>> {
        return SingleMap(source, ItemsMapper(ArticleDataProvider(), 1))
    }

    /**
     * The params map is mutated, so a subclass returning a shared map would keep the language
     * entry between calls.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchByIds(ids: Set<String>, params: HashMap<String, String>): Single<JsonElement> {
        (params as MutableMap<String, String?>).put("language", language)
        return ArticleListHolder.loadArticles(mService, ids, listKey, params)
    }

    /**
     * Loaded pages go through LoadedPageRecorder before linked items are resolved, and the result is
     * then appended via FeedAppender.
     */
    fun loadWithRetry(): Observable<MutableList<Article>> {
        val linked = ObservableMap(loadPage(), LoadedPageRecorder(this, 1))
                .flatMap { loadLinkedItems(it) }
        return ObservableMap(linked, FeedAppender(this, true))
    }

    open fun loadLinkedItems(initialData: MutableList<Article>): Observable<MutableList<Article>> =
        with(initialData) d@{
            val idsSet = HashSet<String>()
            this.forEach { a ->
                // the only data type that can actually be loaded are ArticleItems.
                val item = a as? ArticleItem ?: return@forEach
                val article = item.article
                articleListeners.forEach { it.onArticle(article) }
                article.imageList?.let { images ->
                    // blocks without a matching linked article are fetched by id
                    article.blockList.forEach { block ->
                        if (images.any { block.id == it.fallbackName }) {
                            return@forEach
                        }
                        idsSet.add(block.id)
                    }
                }
            }
            // With nothing to fetch, or when the connectivity check fails, the items are returned
            // unchanged without a request.
            if (idsSet.isEmpty() || !NetworkUtils.isConnected()) {
                Observable.just(this@d)
            } else SingleMap(fetchByIds(idsSet, params), ArticleMergeMapper(this@BaseFeed, this@d))
                    .toObservable()
        }
}
