package ui

import android.view.View
import app.bus.EventBus
import app.events.PageModes

/**
 * A click on the page preview of the text view opens the page view on the page of the article
 * being read.
 */
class PagePreviewClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // The page is set first, so the page view opens on it
        EventBus.instance.post(PageModes(PageModes.Mode.SetCurrentPage, view))
        EventBus.instance.post(PageModes(PageModes.Mode.PageView, view))
    }
}
