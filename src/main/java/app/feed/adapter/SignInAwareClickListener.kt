package app.feed.adapter

import android.view.View
import app.comments.Comment
import app.feed.ArticleListener
import app.util.FileChecks

/**
 * Replying requires a valid account; otherwise it asks for sign-in instead, and it does nothing if
 * no article is bound.
 */
class SignInAwareClickListener(
    private val host: ArticleFlowHolder,
    private val listener: ArticleListener,
    private val selection: Comment?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!FileChecks.isValid(host.account)) {
            listener.onSignInRequired()
        } else {
            host.articleItem?.article?.let {
                listener.onReplyClick(it, selection)
            }
        }
    }
}
