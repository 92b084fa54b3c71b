package flowlisteners

import android.view.View
import app.comments.model.Comment
import app.comments.model.PageSet
import articles.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The actions of the flow screens that their router carries out: opening articles, issues and
 * sections, comments, reminders and the page view.
 */
interface FlowActionListener {

    fun onShowArticle(article: Article)

    fun openNewspaper(newspaperInfo: NewspaperInfo)

    fun onSectionClicked(homeFeedSection: HomeFeedSection)

    fun onShowArticleDetails(article: Article)

    fun onBack()

    fun onAddReminder(article: Article, text: String?)

    fun onAddComment(article: Article, comment: Comment?)

    fun onPlayVideo(article: Article, view: View?)

    fun onSearchByTag(article: Article)

    fun onShowPage()

    fun onShowArticleDialog(article: Article)

    fun onClosed()

    fun onModeToggled(enabled: Boolean)

    fun onPageSetClicked(pageSet: PageSet, anchor: View)
}
