/*
 * Runs an articles search for new parameters. It cancels earlier work, resets paging, shows
 * progress over the current results and subscribes the success and error handlers to the first
 * page.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import app.common.Resource
import app.search.ArticleSearchParams

internal class ArticlesSearchHandler(
    private val presenter: SearchRepository
) : (ArticleSearchParams?) -> Unit {

    override fun invoke(params: ArticleSearchParams?) {
val query = params?.search?.query

// A null search or an empty query clears pending work and returns the results to Idle without
// fetching.
if (params == null || query.isNullOrEmpty()) {
    presenter.disposables.clear()
    presenter.results.value = Resource.Idle()
    return
}

// Clearing first stops a slower earlier request from overwriting the new results.
presenter.disposables.clear()
presenter.page = 0

var prevState: Resource.Loading<ArticlesSearchResult>? = null

// With no current results, prevState stays null and the handlers receive null as their expected
// state.
presenter.results.value?.let {
    prevState = it.toLoading(showProgress = true)
}

prevState?.let {
    presenter.results.value = it
}

presenter.disposables.add(
    presenter.fetchArticles(params.search, params.category, 0, presenter.pageSize)
        .subscribe(
            ArticlesSearchSuccessHandler(presenter, prevState, params),
            ArticlesSearchErrorHandler(presenter, prevState)
        )
)

    }
}
