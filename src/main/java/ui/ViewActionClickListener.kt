/*
 * Click handler that dispatches one of four actions by code, casting the receiver to the type that
 * action needs. Codes 0 to 2 open the current flow article, show page mode on the toolbar or
 * forward the click to KymWebViewerFragment. Any other code reports an article click.
 */
package ui

import android.view.View
import app.events.PageModes
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ViewActionClickListener(val receiver: Any, val actionCode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionCode) {
            ACTION_FLOW_OPEN_CURRENT -> {
                (receiver as FlowFragment).openCurrentArticle()
            }
            ACTION_NEWSPAPERVIEW_TOOLBAR_SHOW_PAGEMODE -> {
                (receiver as PageViewToolbar).dispatchAction(PageModes.Mode.PageMode, null)
            }
            ACTION_KYM_WEBVIEWER_CLICK -> {
                // The clicked view is passed on as well, because handleClick takes it along with
                // the fragment.
                KymWebViewerFragment.handleClick(receiver as KymWebViewerFragment, view)
            }
            else -> {
                (receiver as ArticleDetailsView).listener.onArticleClicked((receiver as ArticleDetailsView).article)
            }
        }
    }

    private companion object {
        const val ACTION_FLOW_OPEN_CURRENT = 0
        const val ACTION_NEWSPAPERVIEW_TOOLBAR_SHOW_PAGEMODE = 1
        const val ACTION_KYM_WEBVIEWER_CLICK = 2
    }

}
