/*
 * Feeds the articles of one library issue as a single page of section headers and article items,
 * in the issue's language or translated. loadPage first picks the language. It then builds a
 * Single of articles: batched translation requests zipped through ArticleJsonMapper, or an
 * ArticleCallableTask when not translating. Finally it groups the result into sections.
 * articlesLoaded becomes true after a load, so isExhausted reports true until reset. layoutManager
 * is lateinit and must be set before a load reaches an article without a top image.
 */
package feed

import android.text.TextUtils
import core.Injector
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import app.reading.PageSizer
import io.reactivex.schedulers.Schedulers
import app.catalog.items.ArticleItem
import app.catalog.items.Article as FlowBlock
import app.catalog.items.SectionHeader
import io.reactivex.Observable
import io.reactivex.Single
import articles.Article
import articles.Issue
import articles.Page
import articles.ParseContext
import languages.LanguageCatalog.LanguageOption
import app.autotranslate.ViewMode
import app.library.LibraryItem
import retry.RetryPolicy
import app.account4.ArticleCallableTask
import app.account4.JsonArrayOrEmptyMapper
import app.di4.AppContainer
import app.analytics.AnalyticsHelper
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale

class IssueArticleProvider(service: Service?, val libraryItem: LibraryItem) : BaseFeed(service) {

    var articlesLoaded: Boolean = false

    lateinit var layoutManager: PageSizer

    /**
     * Resolved on first access and then cached. When the library item has no article map, access
     * throws a NullPointerException naming the issue id. Because lazy does not cache a failure, a
     * later access tries again.
     */
    val issue: ParseContext
            by lazy {
                libraryItem.articleMap
                        ?: throw NullPointerException("Issue layout is null for " + libraryItem.getIssueId())
            }

    /**
     * Translated loading needs translationPending to be false and a translation code to be set.
     * The preferred-language lookup also needs translationEnabled.
     */
    var translationPending = true
    var translationEnabled = false

    /** The language the articles are translated to; null shows them in the issue's own language. */
    var mTranslationIso: String?
        get() = language
        set(value) {
            language = value
        }

    /** Shows the articles in the language with this code from the next load on. */
    fun setTranslationCode(code: String?) {
        setLanguage(code)
    }

    init {
        translationPending = true
        // Auto-translate starts from the translation manager's setting at construction time.
        translationEnabled =
            AppContainer.current().syncManager.translationManager.isAutoTranslateEnabled()
        Injector.component.injectDownloadView(this)
    }

    fun getSourceLanguage(): LanguageOption {
        // Both the code and the display name come from the issue metadata's language. The name is
        // rendered in the device's default locale.
        return LanguageOption(libraryItem.languageIso, Locale(libraryItem.languageIso).displayName, null)
    }

    fun getTranslationLanguage(): LanguageOption? {
        // A null code and an empty code both mean no translation language.
        return if (mTranslationIso.isNullOrEmpty()) null else LanguageOption(
            mTranslationIso,
            Locale(mTranslationIso).displayName, null
        )
    }

    override fun getViewType(): String {
        return ""
    }

    override fun loadPage(): Observable<MutableList<FlowBlock>> {
        // With auto-translate on, the preferred language for the issue's source language in text
        // view replaces the current code before the requests are built. When there is no
        // preference, the current code stays.
        if (!translationPending && translationEnabled) {
            val item = AppContainer.current().syncManager.translationManager.getPreferredLanguage(
                getSourceLanguage().code, ViewMode.TEXT_VIEW
            )
            if (item != null) {
                setLanguage(item.iso)

            }
        }

        // Translated batches are used when a code is set and translation is not pending. Otherwise
        // the untranslated articles come from ArticleCallableTask with code 2.
        val articles = if (!translationPending && mTranslationIso != null) {
            val obs = ArrayList<Single<*>>()
            // articles are requested in pages of 40 ids
            for (i in 0 until issue.getArticles().size step 40) {
                val service = AppContainer.current().serviceManager.getService(issue.getNewspaper().serviceName)
                val ids = issue.getArticleIds(i)
                val translationIso = mTranslationIso
                // The ids are joined with a trailing comma, for example 12,34,56, to form the ids
                // query value.
                val builder = StringBuilder()
                for (id in ids) {
                    builder.append(id)
                    builder.append(",")
                }
                val request = RestRequest(service, "v1/articles")
                request.addQueryParam("ids", builder.toString())
                request.addQueryParam("articleFields", 1.toString())
                request.addQueryParam("lang", translationIso)
                // Each batch is mapped to a JsonArray on the computation scheduler, with an empty
                // array as the fallback. RetryPolicy(5, 2000) decides whether it is resubscribed
                // before its error fails the zip.
                obs.add(request.execute()
                    .observeOn(Schedulers.computation())
                    .map(JsonArrayOrEmptyMapper.ARRAY_MAPPER)
                    .retryWhen(RetryPolicy(5, 2000))
                )
            }
            // zip waits for every batch and passes the arrays to ArticleJsonMapper in batch order.
            Single.zip(obs, ArticleJsonMapper(this))
        } else {
            Single.fromCallable(ArticleCallableTask(this, 2))
        }

        return articles.flatMapObservable { list ->
            if (!translationPending && mTranslationIso != null) {
                AppContainer.current().analyticsHelper.trackTranslation(
                    issue.getNewspaper().cid,
                    issue.getNewspaper().issueDateString,
                    mTranslationIso,
                    issue.getNewspaper().languageIso
                )
            }
            articlesLoaded = true
            val data = LinkedList<FlowBlock>()
            var sectionTitle: String? = null
            val set = HashSet<String>()
            for (article in list as List<Article>) {
                // Page and issue come from the display article with the same name. Without a
                // match, a blank Page and Issue are used and the article is still shown.
                val match: Article? = issue.getDisplayArticles().firstOrNull { it.name == article.name }
                val page = match?.page ?: Page()
                article.page = page
                article.issue = match?.issue ?: Issue()
                // A header is added whenever the section changes between consecutive articles. For
                // example, sections A, A, B, A give headers A, B, A. The duplicate-id set is
                // cleared at each header, so an id is dropped only when repeated within one run of
                // a section.
                if (!TextUtils.equals(sectionTitle, page.section)) {
                    sectionTitle = page.section
                    data.add(SectionHeader(sectionTitle, page.pageNumber))
                    set.clear()
                }
                val aid = article.getArticleId()
                if (!set.contains(aid)) {
                    // An article with no top image gets the page sizer's best page, which may
                    // still be null.
                    if (article.topImage == null) {
                        article.topImage = layoutManager.findBestPage(article)
                    }
                    data.add(
                        ArticleItem(
                            article,
                            ArticleItem.ArticleItemOptions(true, true, true, true)
                        )
                    )
                    set.add(aid)
                }
            }
            // The whole issue is emitted as one list. Since articlesLoaded is now true,
            // isExhausted reports no further pages.
            Observable.just(data)
        }
    }

    override fun onDataReady(data: List<FlowBlock>): Observable<List<FlowBlock>> {
        return Observable.just(data)
    }

    override fun isExhausted(): Boolean {
        return articlesLoaded
    }

    override fun reset() {
        articlesLoaded = false
    }

    /** The issue's articles come from their own request, never from a named list. */
    override val listKey: String
        get() = ""
}

/** Reports an issue read in translation: the newspaper, its issue date, and the target and source language. */
private fun AnalyticsHelper?.trackTranslation(cid: String?, issueDate: String?, to: String?, from: String?) =
    AppContainer.current().crashReporter.trackIssueReadStatus(cid.orEmpty(), issueDate.orEmpty(), to.orEmpty(), from.orEmpty())

/** The ISO code of the issue's language, as its metadata gives it. */
private val LibraryItem.languageIso: String?
    get() = getMetadata().language

/** The issue date as the issue keys write it (yyyyMMdd); null when the issue has no date. */
private val LibraryItem.issueDateString: String?
    get() = getIssueDateString("yyyyMMdd", Locale.US)
