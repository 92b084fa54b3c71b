package listeners

import android.view.View
import app.catalog.items.SearchHeaderBlock
import app.comments.model.Comment
import app.feed.ArticleListener
import articles.Article
import articles.Issue
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.util.Date

/**
 * Events of the article search results: the feed events plus the search rows (section headers,
 * "see all") and the article menus of a result.
 */
interface SearchArticlesListener : ArticleListener {

    fun onNewspaperInfo(newspaperInfo: NewspaperInfo)

    fun openArticleInReader(article: Article)

    fun onPageBottomReached()

    fun showPageSetPopup(pageSet: Issue, anchor: View)

    fun onSelectionChanged(hasSelection: Boolean)

    fun onSearchItemBound(type: SearchHeaderBlock.ArticleType, view: View)

    fun onArticleTapped(article: Article)

    /** A tap on a story of the results (the feed's cards report it as a click). */
    override fun onArticleClick(article: Article) = onArticleTapped(article)

    fun showArticleMenu(article: Article, anchor: View?)

    fun onArticleSaved(article: Article)

    fun showArticleInRouter(article: Article)

    fun shareArticle(article: Article, position: String?)

    fun onArticleDecorated(article: Article, comment: Comment?)

    fun onEmptyStateShown()

    fun onItemsCleared()

    /**
     * A section header of the results asked to show all of its section; query and date narrow
     * the section when given.
     */
    fun onSearchTypeSelected(type: SearchHeaderBlock.ArticleType, view: View, query: String?, date: Date?)
}
