package views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object ScrollUtils {

    /**
     * Position of the last visible item of a linear list, or -1 when nothing is visible or the
     * list has another layout manager.
     */
    @JvmStatic
    fun lastVisible(recyclerView: RecyclerView): Int {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return -1
        return manager.findLastVisibleItemPosition()
    }
}
