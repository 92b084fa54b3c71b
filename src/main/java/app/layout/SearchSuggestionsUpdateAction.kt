/*
 * Shows the given suggestions in the view's recycler. On first use it creates a
 * SearchSuggestionsAdapter with a SuggestionClickListener; after that it hands the new list to the
 * existing adapter.
 */
package app.layout

import android.view.View
import app.publications.ui.SearchSuggestionsAdapter
import app.catalog.SearchSuggestion
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.view.SuggestionClickListener

class SearchSuggestionsUpdateAction(
    private val view: SearchSuggestionsView,
    private val categories: List<SearchSuggestion>
) : (View) -> Unit {
    override fun invoke(v: View) {
        // An adapter of any other type, or none, counts as null here and gets replaced.
        val adapter = view.itemsRecycler.adapter as? SearchSuggestionsAdapter
        if (adapter == null) {
            view.itemsRecycler.adapter = SearchSuggestionsAdapter(
                categories
            ).also { it.listener = SuggestionClickListener(view) }
        } else {
            adapter.updateItems(categories)
        }
    }
}
