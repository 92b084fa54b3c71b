package app.articles2

import android.os.Bundle
import app.di4.AppContainer
import app.media.MediaPlaybackService
import app.menu.MenuItem2
import app.navigation.ActivityUtils
import articles.Article
import com.evsanor.pressreader.android.newspaperview.TextViewRouterFragment
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The listen item: the popup closes and the player screen opens on the article. An article of an
 * issue in the library plays in its issue, article after article; another plays on its own.
 */
class ListenClickListener(private val dialog: ArticleDialog, private val article: Article?) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val target = article ?: return
        val args = Bundle()
        target.articleId?.let {
            MediaPlaybackService.articles[it] = target
            args.putString("article_id", it)
        }
        val issue = (target.issue ?: dialog.sourceInfo)?.let { AppContainer.current().userRepository.find(it.issueId) }
        if (issue != null) {
            args.putString("issue_id", issue.getIssueId())
            args.putString("issue_cid", issue.getCid())
            args.putString("issue_date", issue.getIssueDate()?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) })
            args.putString("issue_service_name", issue.getServiceName())
            args.putString("issue_title", issue.getTitle())
        }
        val router = ActivityUtils.getRouterFragment(dialog.themedContext) ?: return
        // In the reader the player goes over its text view (hidden while the pages show), opened on the article: listening
        // starts from the text view. The text view is shown at once, before the player is added over it.
        (router as? TextViewRouterFragment)?.takeIf { !it.isTextViewVisible() }?.let {
            it.showTextView(target)
            it.parentFragmentManager.executePendingTransactions()
        }
        router.add(AppContainer.current().navigation().fragmentFactory.createProfileFragment(args))
    }
}
