package voting

import android.view.View
import android.widget.TextView
import app.account4.VoteRequests
import app.ads2.ActiveServiceHolder
import app.menu.MenuItem2
import articles.Article
import com.evsanor.camdennews.android.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Binds the like / dislike row of the article menu: shows the counts and the reader's vote, and
 * sends a vote when a button is tapped. The article keeps the counts (likes in pageHeight,
 * dislikes in pageIndex, the reader's vote in pageWidth, as the article parser stores them).
 */
class VoteClickListener(private val item: MenuItem2, private val article: Article) : MenuItem2.MenuItemClickListener {

    override fun onMenuItemClick(view: View) {
        val like = view.findViewById<TextView>(R.id.vote_like)
        val dislike = view.findViewById<TextView>(R.id.vote_dislike)
        show(like, dislike)
        like?.setOnClickListener { vote(1, like, dislike) }
        dislike?.setOnClickListener { vote(-1, like, dislike) }
    }

    private fun show(like: TextView?, dislike: TextView?) {
        like?.text = article.pageHeight.toString()
        dislike?.text = article.pageIndex.toString()
        like?.isSelected = article.pageWidth > 0
        dislike?.isSelected = article.pageWidth < 0
    }

    /**
     * Tapping the vote the reader already gave takes it back.
     */
    private fun vote(vote: Int, like: TextView?, dislike: TextView?) {
        val value = if (article.pageWidth == vote) 0 else vote
        VoteRequests.submitVote(ActiveServiceHolder.getActiveService(), article.id ?: article.getArticleId(), value)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ counts ->
                article.pageWidth = counts[0]
                article.pageHeight = counts[1]
                article.pageIndex = counts[2]
                show(like, dislike)
            }, { error -> logging.Logger.error(error) })
    }
}
