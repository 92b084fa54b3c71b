package app.util

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewHelper {

    /** Takes off the decorations and scroll listeners set before, so that they are set again once. */
    @JvmStatic
    fun prepare(recyclerView: RecyclerView) {
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.clearOnScrollListeners()
    }
}
