/*
 * Publishes the first page of an article search as a Success with startAt 0. The list is built by
 * distributeArticles from the fetched articles.
 */
package app.publications

import app.catalog.items.Article
import app.common.Resource
import app.search.ArticleSearchParams
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchSuccessHandler(private val owner: SearchRepository,
                                           val request: Resource.Loading<ArticlesSearchResult>,
                                           private val searchParams: ArticleSearchParams) : (List<Article>) -> Unit {
    override fun invoke(articles: List<Article>) {
        val mergedArticles = ArrayList<Article>()
        // Distribution runs before the staleness check, so it happens even when the result is
        // dropped. The terms come from the searchParams captured with this request.
        SearchRepository.distributeArticles(owner, mergedArticles, articles)
        if (owner.articlesLiveData.value == request) {
            val terms = searchParams.advParams.text
            owner.articlesLiveData.value = Resource.Success(ArticlesSearchResult(mergedArticles, 0, terms), false)
        }
    }
}
