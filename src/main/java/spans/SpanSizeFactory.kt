package spans

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * Span lookups of the search results grid.
 */
object SpanSizeFactory {

    /**
     * Header rows (sections, carousels, sorting) and rows past the list take the whole width. On
     * large screens a result takes the span its block was given, at most the column count; on
     * phones every row is full width.
     */
    @JvmStatic
    fun create(isLargeScreen: Boolean, adapter: SearchResultsArticlesAdapter, spanCount: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (!isLargeScreen || position < adapter.headerCount || position >= adapter.itemCount) {
                    return spanCount
                }
                return adapter.getItem(position).spanSize.coerceIn(1, spanCount)
            }
        }
    }
}
