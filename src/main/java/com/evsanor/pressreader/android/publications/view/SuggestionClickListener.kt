package com.evsanor.pressreader.android.publications.view

import app.publications.ui.SearchSuggestionsAdapter

/** Hands the taps of the suggestions list on to the listener of its [view]. */
class SuggestionClickListener(private val view: SearchSuggestionsView) : SearchSuggestionsAdapter.SuggestionListener {

    override fun onSuggestionSelected(suggestion: String, isFromHistory: Boolean) {
        view.listener?.onSuggestionSelected(suggestion, true)
    }

    override fun onClearHistory() {
        view.listener?.onSuggestionsRequested()
    }
}
