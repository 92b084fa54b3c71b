/*
 * Dismisses the search input when a touch ends while search is active.
 */
package app.localstore

import android.view.MotionEvent
import app.layout.binding.SearchBinding
import app.ui.overlay.MotionEventListener

internal class SearchTouchListener(private val host: SearchResultsFragment,
                                   private val suggestionsController: SearchBinding) : MotionEventListener {
    override fun onMotionEvent(event: MotionEvent?) {
        // A null isSearchActive value counts as inactive, and a null event is ignored.
        if (host.viewModel.isSearchActive.value == true && event?.action == MotionEvent.ACTION_UP) {
            (suggestionsController).searchInput.dismissInput()
        }
    }
}
