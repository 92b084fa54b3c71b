/*
 * The kind selects the target and action: page-slider mode for a FlowFragment, back from the local
 * store toolbar's activity, adding a comment to a thread's article, closing a SearchView with
 * true, or clicking a SwitchCompat.
 */
package app.flow.listeners

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar
import com.evsanor.pressreader.android.reading.nativeflow.AddCommentLauncher
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.pressreader.android.search.SearchView
import app.events.PageModes
import app.navigation.ActivityUtils
class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (kind) {
            0 -> {
                val f = target as FlowFragment
                f.dispatchTranslation(PageModes.Mode.PageSlider)
                return
            }
            1 -> {
                ActivityUtils.getActivity((target as LocalStoreToolBar).context).onBackPressed()
                return
            }
             2 -> {
                // The thread view's launcher must be an AddCommentLauncher; the comment request
                // goes to its article view's listener for that view's own article.
                val launcher = (target as RawCommentsThreadView).launcher as AddCommentLauncher
                val articleView = launcher.articleView
                articleView.listener.onAddComment(articleView.article)
                return
            }
            3 -> {
                (target as SearchView).close(true)
                return
            }
            else -> {
                val c = target as SwitchCompat
                // performClick toggles the switch as a tap would and runs its click listener.
                c.performClick()
                return
            }
        }
    }
}
