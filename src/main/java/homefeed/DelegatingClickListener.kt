package homefeed

import android.view.View
import app.feed.adapter.ArticleFlowHolder

/**
 * Makes a caption act like the counter it labels: kind 1 passes the click to the comments
 * counter, kind 2 to the similar-articles counter.
 */
class DelegatingClickListener(private val holder: ArticleFlowHolder, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            1 -> holder.statusComments?.performClick()
            else -> holder.statusSimilar?.performClick()
        }
    }
}
