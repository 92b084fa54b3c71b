/*
 * While a feed list scrolls down, each visible ParallaxViewHolder gets a padding equal to how far
 * its view's top lies below three quarters of the list height. Upward or zero scrolls leave the
 * padding as it is.
 */
package app.reading

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.FeedAdapter
import app.feed.adapter.ParallaxViewHolder

class ParallaxScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) {
            return
        }

        // These casts throw if the list uses another layout manager or adapter.
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        val adapter = recyclerView.getAdapter() as FeedAdapter
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (firstVisiblePosition == -1) {
            return
        }

        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (lastVisiblePosition == -1) {
            return
        }

        // Example: a 1000 px list gives a shift of 750, and integer division truncates.
        val shift: Int = recyclerView.getHeight() * 3 / 4

        for (i in firstVisiblePosition..lastVisiblePosition) {
            // Guards against layout positions past the adapter's item count.
            if (i >= adapter.getItemCount()) {
                break
            }

            val viewHolder = recyclerView.findViewHolderForLayoutPosition(i)
            if (viewHolder is ParallaxViewHolder<*>) {
                val child = layoutManager.findViewByPosition(i)
                if (child != null) {
                    // Example: with a shift of 750, a top at 900 gives 150, and any top at or
                    // above 750 gives 0.
                    val padding = Math.max(0, child.getTop() - shift)
                    viewHolder.updateParallax(padding)
                }
            }
        }
    }
}
