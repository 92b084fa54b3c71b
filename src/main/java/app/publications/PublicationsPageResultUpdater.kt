/*
 * Publishes a fetched publications page as the new successful state if no other request has
 * replaced the expected loading state.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource

internal class PublicationsPageResultUpdater(
    private val repository: SearchViewModel,
    private val expected: Resource.Loading<PublicationsSearchResult>?
) : (PublicationsSearchResult) -> Unit {

    override fun invoke(result: PublicationsSearchResult) {
if (repository.resultsState.value == expected) {
    // A full page of 18 means more results may follow
    repository.resultsState.value = Resource.Success(result, result.newspapers.data?.size == 18)
}

    }
}
