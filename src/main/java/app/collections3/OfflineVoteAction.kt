package app.collections3

import app.bus.EventBus
import app.votes.VoteEvent
import articles.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

/**
 * Applies a vote to the article's counts on the device, for when the vote cannot be sent: the
 * user's earlier vote is taken back, the new one counted, and the new state posted to the views.
 */
class OfflineVoteAction(
    private val article: Article,
    private val vote: Int,
    val service: Service?
) : Action {

    override fun run() {
        // pageWidth holds the user's vote, pageHeight the up count and pageIndex the down count
        var up = article.pageHeight
        var down = article.pageIndex
        when {
            article.pageWidth > 0 -> up--
            article.pageWidth < 0 -> down--
        }
        when {
            vote > 0 -> up++
            vote < 0 -> down++
        }
        EventBus.instance.post(VoteEvent(article.id, intArrayOf(vote, maxOf(up, 0), maxOf(down, 0))))
    }
}
