package callbacks

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Watches the search results adapter: rows inserted at the top while the list shows its first
 * row keep the list scrolled to the top, and an emptied list tells the view its items are gone.
 */
class SearchResultsAdapterObserver(
    private val recycler: RecyclerView,
    private val view: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val manager = recycler.layoutManager as? LinearLayoutManager ?: return
        if (positionStart == 0 && manager.findFirstCompletelyVisibleItemPosition() <= 0) {
            recycler.scrollToPosition(0)
        }
    }

    override fun onChanged() {
        if (recycler.adapter?.itemCount == 0) {
            view.onItemsCleared()
        }
    }
}
