/*
 * Sends one click to one of four owners, chosen by the integer action code. Code 0 asks the
 * permission helper for a permission, 1 dispatches a translation with PageModes.Mode.Radio, 2 may
 * post a comment, and any other code expands a search view and opens the keyboard. The owner is
 * cast without a check, so the code and the owner's type must match.
 */
package app.account2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.events.PageModes
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.pressreader.android.search.SearchView

class ActionBarClickListener(val owner: Any, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> (owner as PermissionRequestDialog).run {
                permissionHelper.request((requireActivity()))
            }
            1 -> (owner as FlowFragment).run {
                FlowFragment.dispatchTranslation(this, PageModes.Mode.Radio, null, 0, null)
            }
            2 -> (owner as RawCommentsThreadView).run {
                // A comment is posted only while the add-comment view is shown; otherwise the
                // click does nothing.
                if (isAddCommentShown) {
                    addCommentView.postComment()
                }
            }
            else -> (owner as SearchView).run {
                // The view is expanded first so the query field can take focus before
                // showSoftInput opens the keyboard for it.
                isIconified = false
                queryInput.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(queryInput, 0)
            }
        }
    }
}
