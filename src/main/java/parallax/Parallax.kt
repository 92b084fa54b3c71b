package parallax

import androidx.recyclerview.widget.RecyclerView
import app.feed.adapter.ParallaxViewHolder

/**
 * Lets the parallax placeholders of the list's rows follow the scroll offset of the list.
 */
fun RecyclerView.enableParallaxHeader() {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val offset = recyclerView.computeVerticalScrollOffset()
            for (i in 0 until recyclerView.childCount) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is ParallaxViewHolder<*>) {
                    holder.updateParallax(offset)
                }
            }
        }
    })
}
