package app.pagesets

import android.view.View

/**
 * A view that shows a page set: the page selected in it and the view the set was opened from.
 */
interface PageSetView {
    val selection: Int
    val source: View?
}
