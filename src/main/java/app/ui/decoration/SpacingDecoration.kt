package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] below every item of a list, except items whose view is of one of
 * [excludedViewTypes] (headers, for example).
 */
class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    var excludedViewTypes: ArrayList<Class<*>> = ArrayList()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (excludedViewTypes.any { it.isInstance(view) }) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, spacing)
        }
    }
}
