package events

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DeviceTypes

/**
 * Spacing between page cells, put on the side the next page follows: the right, or the left when
 * the pages run reversed.
 */
class PageGapDecoration(private val reversed: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position == RecyclerView.NO_POSITION || position >= last) {
            return
        }
        val gap = (4 * DeviceTypes.density).toInt()
        if (reversed) {
            outRect.left = gap
        } else {
            outRect.right = gap
        }
    }
}
