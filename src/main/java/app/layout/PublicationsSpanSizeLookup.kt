/*
 * Gives the grid span per position from the adapter's view type. Rows of type 25, and rows of type
 * 16 when the adapter is a PublicationsAdapter, span all spanCount columns; every other row takes
 * one.
 */
package app.layout

import androidx.recyclerview.widget.GridLayoutManager
import app.publications.ui.PublicationsAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class PublicationsSpanSizeLookup(
    private val recyclerView: SearchResultsPublicationsView,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // With no adapter, viewType is null, so neither check matches and each position gets span
        // 1.
        val adapter = recyclerView.itemsRecycler.adapter
        val viewType = adapter?.getItemViewType(position)
        val isCardInnerItemType = viewType == 25
        val isFooterType = adapter is PublicationsAdapter && viewType == 16
        // these rows take the full width of the grid
        return if (isCardInnerItemType || isFooterType) spanCount else 1
    }
}
