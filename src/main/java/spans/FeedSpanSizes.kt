package spans

import androidx.recyclerview.widget.GridLayoutManager
import app.collections.FeedAdapter

/**
 * Span lookup of a feed grid. With the banner layout every row takes one column; otherwise a row
 * takes the span it was given, at most the column count. Rows past the list take the whole width.
 */
fun createSpanSizeLookup(showBanner: Boolean, adapter: FeedAdapter, spanCount: Int): GridLayoutManager.SpanSizeLookup {
    return object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            if (position >= adapter.items.size) {
                return spanCount
            }
            if (showBanner) {
                return 1
            }
            return adapter.getItem(position).spanSize.coerceIn(1, spanCount)
        }
    }
}
