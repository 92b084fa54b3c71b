/*
 * Merges the JSON arrays from several zipped article requests into one list of articles, in input
 * order. Each element is parsed and given the layout pages, regions and data of the article with
 * the same long id in the owner's issue. If parsing or that lookup throws a runtime exception, the
 * issue's own article for the element's ArticleId is added instead. This includes the
 * NullPointerException from !! on a missing match.
 */
package feed

import com.google.gson.JsonArray
import articles.Article
import app.newspaper.xml.ArticleParser
import logging.Logger

class ArticleJsonMapper(owner: IssueArticleProvider) : io.reactivex.functions.Function<Array<out Any>, Any> {
    var owner: IssueArticleProvider? = null

    override fun apply(o: Array<out Any>): Any {
        val results = o as Array<Any>
        val articles = ArrayList<Article>()
        for (item in results) {
            val array = item as JsonArray
            for (jItemElement in array) {
                try {
                    val parsedArticle = ArticleParser.parseArticle(jItemElement.asJsonObject)
                    // The !! turns a missing match into a NullPointerException, which the catch
                    // below handles like a parse failure.
                    val article = owner!!.issue.findArticle(parsedArticle.getLongArticleId())!!
                    parsedArticle.layoutPages = article.getLayoutPages()
                    parsedArticle.layoutRegions = article.layoutRegions
                    parsedArticle.layoutData = article.layoutData
                    articles.add(parsedArticle)
                } catch (ex: RuntimeException) {
                    Logger.debug(ex)
                    // This lookup runs outside the try. If it throws as well, the exception leaves
                    // apply and fails the zipped Single.
                    val article = owner!!.issue.findArticle(jItemElement.asJsonObject["ArticleId"].asString)!!
                    articles.add(article)
                }
            }
        }
        return articles
    }

    init {
        this.owner = owner
    }
}
