/*
 * Runs on every layout pass of the recycler view but acts only when the measured width differs
 * from the width the sections adapter last stored. It then walks the adapter once and issues one
 * range-change notification for each contiguous block of PublicationsRow items.
 */
package app.localstore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Re-binds each run of publication rows when the list width changes.
 */
class LayoutChangeListener(
    private val fragment: PublicationsHubFragment,
    private val recyclerView: RecyclerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val adapter = fragment.sectionsAdapter
        if (adapter != null && adapter.lastWidth != recyclerView.measuredWidth) {
            // Storing the width before notifying stops later layout passes at the same width from
            // notifying again.
            adapter.lastWidth = recyclerView.measuredWidth
            var i = 0
            // Holds the start index of the current block of rows, or -1 when the scan is not
            // inside a block.
            var first = -1
            while (i < adapter.itemCount) {
                val value =
                    adapter.getItemAt(i) is HubItemView.PublicationsRow
                if (value) {
                    if (first == -1) {
                        first = i
                    }
                } else if (first != -1) {
                    // The first non-row item closes the block: rows at 2, 3 and 4 followed by a
                    // header at 5 give notifyItemRangeChanged(2, 3).
                    adapter.notifyItemRangeChanged(first, i - first)
                    first = -1
                }
                ++i
            }
            // A block that runs to the end of the list is closed here, up to itemCount.
            if (first != -1) {
                adapter.notifyItemRangeChanged(first, adapter.itemCount - first)
            }
        }
    }
}
