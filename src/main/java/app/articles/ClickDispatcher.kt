package app.articles

import android.view.View
import app.events.PageModes
import app.feed.ArticleListener
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar

/**
 * One listener class for several feed buttons; kind picks the branch and target must be of the
 * type that branch casts to. 1 opens the contents of the issue from the page view's toolbar (the
 * drawer the title mode opens); 6 asks the feed's listener to let the reader choose interests.
 */
class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as PageViewToolbar).dispatchAction(PageModes.Mode.Title, view)
            6 -> (target as ArticleListener).onChooseInterests()
        }
    }
}
