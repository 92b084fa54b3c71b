/*
 * Click listener that dispatches on a type code: type 0 casts the target to an ArticleFlowFragment
 * and shows its info dialog, and any other type casts it to a NewspaperViewNavigationPanel,
 * collapses it and switches it to page view mode.
 */
package ui

import android.view.View
import app.events.PageModes
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel

class NavigationClickListener(
    target: Any,
    type: Int,
) : View.OnClickListener {
    private var target: Any? = null
    private var type: Int = 0

    init {
        this.target = target
        this.type = type
    }

    override fun onClick(v: View) {
        val c = 0
        when (type) {
            c -> {
                val ref = target as ArticleFlowFragment
                ref.showInfoDialog()
            }
            else -> {
                val ref = target as NewspaperViewNavigationPanel
                ref.collapse(true)
                ref.switchMode(PageModes.Mode.PageView)
            }
        }
    }
}
