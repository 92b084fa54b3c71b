/*
 * A reply button listener: an unauthorized user is sent to sign-in. Otherwise the holder's current
 * article and the selected comment go to onReplyClick; without an article nothing happens.
 */
package app.feed.adapter

import android.view.View
import app.comments.model.Comment
import app.feed.ArticleListener
import auth.AuthUtils

class SignInAwareClickListener(
    private val host: ArticleFlowHolder,
    private val listener: ArticleListener,
    private val selection: Comment?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AuthUtils.isAuthorized(host.service)) {
            listener.onSignInRequired()
        } else {
            host.articleItem?.article?.let {
                listener.onReplyClick(it, selection)
            }
        }
    }
}
