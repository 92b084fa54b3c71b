/*
 * Marks a failed publications request as an error in the view model's results state, but only
 * while that state is still the one the request expected.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource

internal class PublicationsFailureResetHandler(
    private val repository: SearchViewModel,
    private val expected: Resource.Loading<PublicationsSearchResult>?
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
// If expected is null, this matches only a null state, and the safe call then leaves it null.
if (repository.resultsState.value == expected) {
    repository.resultsState.value = repository.resultsState.value?.toError("", true)
}

    }
}
