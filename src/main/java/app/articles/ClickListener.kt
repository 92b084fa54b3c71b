/*
 * One click listener that picks among four handlers by action and casts target to the type that
 * branch needs. A target of any other type throws ClassCastException when clicked.
 */
package app.articles

import android.view.View
import app.collections.CollectionDialogListener
import app.events.PageModes
import app.ui.dialog.CloseableDialogFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar

// action selects the target's type and what a click does to it
class ClickListener(val target : Any, val action : Int) : View.OnClickListener {
    override fun onClick(view: View?) {

        when(action) {
            0 -> {
                target as IssueReader
                // Nothing is shown when the reader has no presenter.
                target.presenter?.show(target.viewModel().currentItem())
                return
            }
            1 -> {
                target as PageViewToolbar
                // Share mode is dispatched together with the toolbar's share button view.
                target.dispatchAction(PageModes.Mode.Share, target.findViewById(R.id.tools_share))
                return
            }
            2 -> {
                target as CollectionDialogListener
                target.finish()
                return
            }
            else -> {
                // Any action other than 0, 1 or 2 ends up here, negative values included.
                target as CloseableDialogFragment
                target.routerFragment?.handleBack()
                return
            }
        }

    }
}
