/*
 * One click listener that picks among eight handlers by action. Each branch casts target, or
 * passes it to a static handler, as the type it needs, so a mismatched target throws
 * ClassCastException on click. Actions 1 and 4 repeat handlers that ClickListener3 also has.
 */
package app.articles

import android.text.Selection
import android.text.Spannable
import android.view.View
import app.billing.PurchaseActivity
import app.di4.AppContainer
import app.events.PageModes
import app.feed.ArticleListener
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView

// action selects the target's type and what a click does to it
class ClickListener2(val target : Any, val action : Int) : View.OnClickListener {
    override fun onClick(view: View?) {

        when(action) {
            0 -> {
                target as IssueReader
                // Passes -1 when gestures are allowed and 1 otherwise. Action 0 in ClickListener3
                // passes the opposite values.
                target.HandleBack(if(target.gesturesAllowed) -1 else 1)
                return
            }
            1 -> {
                target as PageViewToolbar
                target.dispatchAction(PageModes.Mode.Radio, null)
                return
            }
            2 -> {
                KymWebViewerFragment.handleToolsClick(target as KymWebViewerFragment, view)
                return
            }
            3 -> {
                target as PurchaseActivity
                // The purchase is started with the activity's mainRouter before finish() is called
                // on the same activity.
                AppContainer.current().billingClient.startPurchase(target.mainRouter, null)
                target.finish()
                return
            }
            4 -> {
                target as PublicationsFilterView
                target.handler?.onFilterVisibilityChanged()
                return
            }
            5 -> {
                ArticleDetailsView.handleAccess(target as ArticleDetailsView)
                return
            }
            6 -> {
               target as CopyArticleView
               // The cast throws if the field's text is not Spannable. The long click comes after
               // the selection is set, so it runs with all the text selected.
               Selection.selectAll(target.editText.text as Spannable)
               target.editText.performLongClick()
                return
            }
            else -> {
                // Every action from 7 upward, and every negative one, lands here.
                target as ArticleListener
                target.expandIfCollapsed(true)
                return
            }
        }

    }
}
