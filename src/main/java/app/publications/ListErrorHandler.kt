/*
 * Marks the repository's suggestions as an error carrying the failure's message and reports the
 * updated resource through callback.
 */
package app.publications

import app.catalog.SearchSuggestion
import app.common.Resource

class ListErrorHandler(
    private val owner: SearchRepository,
    private val callback: (Resource<List<SearchSuggestion>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // A Throwable may have no message, so the fallback avoids a null.
        owner.suggestions =
                owner.suggestions.toError(error.message ?: "", false)
        callback(owner.suggestions)
    }
}
