/*
 * Click handler whose integer action picks both the owner type and the call. Code 0 dismisses a
 * permission dialog, 1 shows a flow fragment's error dialog, and anything else notifies an article
 * tools listener.
 */
package app.account2

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ToolsClickListener(val owner: Any, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> (owner as PermissionRequestDialog).dismiss()
            1 -> (owner as FlowFragment).showErrorDialog()
            else -> (owner as ArticleToolsBlock.Listener).onToolClicked()
        }
    }
}
