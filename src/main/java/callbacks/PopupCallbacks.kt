/*
 * Connects the article popup of the search results to the results view. Selection, opening and
 * menu taps go on to the view, and the popup is told it runs in search mode. Errors and reload
 * requests have no effect here.
 */
package callbacks

import android.view.View
import app.ads.AdvSearchParams
import app.articles2.ArticleSource2
import articles.Article
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter

/**
 * The article popup of the search results: opening and menus go back to the results view.
 */
class PopupCallbacks(private val view: SearchResultsArticlesView) : ArticlePopupPresenter.PopupCallbacks {

    override fun getViewMode(): ArticleSource2 = ArticleSource2.Search

    override fun getSharedObject(): Any? = null

    /**
     * The view is always told true, whichever article the selection moved to.
     */
    override fun onSelectionChanged(article: Article) {
        view.onSelectionChanged(true)
    }

    override fun onError(advSearchParams: AdvSearchParams) {
    }

    override fun onArticleOpened(article: Article) {
        view.openArticleInReader(article)
    }

    override fun reloadArticle(id: String) {
    }

    override fun onMenuClick(article: Article, anchor: View) {
        view.showArticleMenu(article, anchor)
    }
}
