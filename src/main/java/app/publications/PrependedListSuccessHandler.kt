/*
 * Builds suggestions with NoResultsSuggestion first and the received items after it. It stores
 * them through withData and passes them to callback.
 */
package app.publications

import app.catalog.SearchSuggestion
import app.common.Resource
import app.util.ListUtils

class PrependedListSuccessHandler(private val owner: SearchRepository,
                                          private val callback: (Resource<List<SearchSuggestion>>) -> Unit) : (List<SearchSuggestion>) -> Unit {
    override fun invoke(items: List<SearchSuggestion>) {
        val suggestions = ListUtils.toMutableList(SearchSuggestion.NoResultsSuggestion)
        // Inserting at index 1 keeps the marker at position 0. For example, 3 items give 4
        // entries.
        suggestions.addAll(1, items)
        owner.suggestions = owner.suggestions.withData(suggestions)
        callback(owner.suggestions)
    }
}
