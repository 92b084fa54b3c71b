package account.ui

import android.view.View
import app.feed.ArticleListener
import app.feed.model.FeedItemData

/**
 * Context menu taps on feed cards; kind picks the branch. 1 is the menu of a shared page set,
 * opened at the tapped view.
 */
class PageSetMenuClickHandler(
    private val holder: Any,
    private val listener: ArticleListener,
    private val data: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> listener.onPageSetMenuClick(data as FeedItemData, view)
        }
    }
}
