/*
 * Posts false to the search view model's articlesEmpty as soon as the list scrolls vertically.
 */
package app.layout

import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel

class ScrollStateListener(
    private val viewModel: SearchViewModel
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Callbacks with dy 0, such as purely horizontal scrolls, post nothing.
        if (dy != 0) {
            viewModel.articlesEmpty.postValue(false)
        }
    }
}
