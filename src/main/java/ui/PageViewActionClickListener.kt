package ui

import android.view.View
import app.bus.EventBus
import app.events.PageModes

/**
 * Toolbar buttons of the text view that hand a page-view action to the newspaper view; [action]
 * 0 is the listen button.
 */
class PageViewActionClickListener(val fragment: ArticleFlowFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            LISTEN -> EventBus.instance.post(PageModes(PageModes.Mode.Radio, view))
        }
    }

    companion object {
        const val LISTEN = 0
    }
}
