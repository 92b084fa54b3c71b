/*
 * Marks a failed articles request as an error in the view model's results state, unless a newer
 * request has already replaced that state.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource

class ArticlesFailureResetHandler(
    private val repository: SearchViewModel,
    private val expected: Resource.Loading<PublicationsSearchResult>
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
// The state is changed only if it still equals the loading snapshot taken when the request
// started.
if (repository.resultsState.value == expected) {
    repository.resultsState.value = repository.resultsState.value?.toError("", true)
}

    }
}
