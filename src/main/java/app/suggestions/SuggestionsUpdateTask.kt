package app.suggestions

/** Puts a list of suggestions into the suggestions view once it is laid out. */
typealias SuggestionsUpdateTask = app.layout.SearchSuggestionsUpdateAction
