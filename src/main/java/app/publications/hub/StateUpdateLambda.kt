/*
 * Passes a suggestions resource to the search view model after an unchecked cast to a list of
 * SearchSuggestion.
 */
package app.publications.hub

import app.catalog.SearchSuggestion
import app.common.Resource

class StateUpdateLambda(
    private val presenter: SearchViewModel,
) : Function1<Resource<*>, Unit> {
    override fun invoke(it: Resource<*>) {
        @Suppress("UNCHECKED_CAST")
        presenter.postSuggestions(it as Resource<List<SearchSuggestion>>)
    }
}
