package app.publications

import app.common.Resource
import app.search.ArticleSearchParams
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.functions.Consumer

/**
 * Runs an article search for the (debounced) parameters: drops the search still running, shows
 * loading and loads the first page (continuation token 0); the result is applied only while this search is current.
 */
class ArticleSearchParamsHandler(private val repository: SearchRepository) : Consumer<ArticleSearchParams> {

    override fun accept(params: ArticleSearchParams) {
        repository.searchDisposables.clear()
        repository.searchArticleParams = params
        repository.continuationToken = 0
        val request = Resource.Loading<ArticlesSearchResult>()
        repository.articlesLiveData.value = request
        repository.searchDisposables.add(
            repository.searchArticles(params.advParams, repository.continuationToken, params.pageSize, repository.sortOrder)
                .subscribe(
                    { articles -> ArticlesSearchSuccessHandler(repository, request, params)(articles) },
                    { error -> ArticlesSearchFailureHandler(repository, request)(error) }
                )
        )
    }
}
