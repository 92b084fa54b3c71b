package app.ui.grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object SpanSizeLookups {

    /**
     * In grid mode each item takes one column; in list mode each takes the whole row.
     */
    @JvmStatic
    fun create(isGridMode: Boolean, adapter: RecyclerView.Adapter<*>, spanCount: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (isGridMode && position < adapter.itemCount) 1 else spanCount
        }
}
