/*
 * Reports a clicked suggestion's name and whether it is a history item; the suggestion must be a
 * NamedSuggestion for the cast to succeed.
 */
package app.publications.ui

import android.view.View
import app.catalog.SearchSuggestion

class SuggestionClickListener(private val adapter: SearchSuggestionsAdapter, private val suggestion: SearchSuggestion): View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener?.onSuggestionSelected((suggestion as SearchSuggestion.NamedSuggestion).name, suggestion is SearchSuggestion.HistoryItem)
    }
}
