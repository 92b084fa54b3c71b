/*
 * Handles the next page of an article search by building one list of the articles already shown,
 * then the repository's buffered articles, then whatever distributeArticles adds from the new
 * items. It publishes that list as the new Success value, but only if articlesLiveData still
 * equals the Loading value this request started with.
 */
package app.publications

import app.catalog.items.Article
import app.common.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchAppendHandler(private val owner: SearchRepository,
                                          private val request: Resource.Loading<ArticlesSearchResult>,
                                          private val previousItems: List<Article>) : (List<Article>) -> Unit {
    override fun invoke(items: List<Article>) {
        if (owner.articlesLiveData.value == request) {
            val articles = ArrayList<Article>()
            articles.addAll(previousItems)
            articles.addAll(owner.articleBuffer)
            SearchRepository.distributeArticles(owner, articles, items)
            // startAt counts only the earlier items, so buffered articles count as new. For
            // example, 20 shown and 3 buffered give startAt 20.
            val startAt = previousItems.size
            val terms = owner.searchArticleParams.advParams.text
            owner.articlesLiveData.value = Resource.Success(ArticlesSearchResult(articles, startAt, terms), false)
        }
    }
}
