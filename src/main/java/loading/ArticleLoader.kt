package loading

import app.newspaper.xml.ArticleParser
import articles.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Loads the full content of an article from the service (v1/articles with the article's id) into
 * the article shown.
 */
object ArticleLoader {

    /** A signed-in reader may open the full article. */
    @JvmStatic
    fun isAuthorized(service: Service?): Boolean = service != null && service.isAuthorized()

    /**
     * Fetches the article and copies its text, images and author into the given one; onLoaded runs once
     * the content is there.
     */
    @JvmStatic
    fun load(service: Service, article: Article, onLoaded: () -> Unit): Completable {
        val request = RestRequest(service, "v1/articles")
        request.addQueryParam("ids", article.getArticleId())
        request.addQueryParam("articleFields", 1.toString())
        return request.get()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { json ->
                val array = if (json.isJsonArray) json.asJsonArray else null
                if (array != null && array.size() > 0 && array[0].isJsonObject) {
                    val loaded = ArticleParser.parseArticle(array[0].asJsonObject)
                    article.titleBlock = loaded.titleBlock ?: article.titleBlock
                    article.subtitle = loaded.subtitle ?: article.subtitle
                    article.textLines = loaded.textLines ?: article.textLines
                    article.images = loaded.images ?: article.images
                    article.bylineText = loaded.bylineText ?: article.bylineText
                    article.source = loaded.source ?: article.source
                }
                onLoaded()
            }
            .ignoreElement()
    }

    /** The article in another language: v1/articles with the article's id and the language's code (lang). */
    @JvmStatic
    fun loadTranslation(service: Service?, article: Article, lang: String): Single<Article> {
        val request = RestRequest(service, "v1/articles")
        request.addQueryParam("ids", article.getArticleId())
        request.addQueryParam("articleFields", 1.toString())
        request.addQueryParam("lang", lang)
        return request.get()
            .subscribeOn(Schedulers.io())
            .map { json -> ArticleParser.parseArticle(json.asJsonArray[0].asJsonObject) }
    }
}
