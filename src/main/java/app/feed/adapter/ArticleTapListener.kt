/*
 * On tap, opens the comments of the holder's current article with the optional selected comment's
 * id; without an article nothing happens.
 */
package app.feed.adapter

import android.view.View
import app.comments.model.Comment
import app.feed.ArticleListener

class ArticleTapListener(
    private val host: ArticleFlowHolder,
    private val listener: ArticleListener,
    private val selection: Comment?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.articleItem?.article?.let {
            listener.onCommentsClick(it, selection?.id)
        }
    }
}
