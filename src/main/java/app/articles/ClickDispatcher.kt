package app.articles

import android.view.View
import app.feed.ArticleListener

/**
 * One listener class for several feed buttons; kind picks the branch and target must be of the
 * type that branch casts to. 6 asks the feed's listener to let the reader choose interests.
 */
class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            6 -> (target as ArticleListener).onChooseInterests()
        }
    }
}
