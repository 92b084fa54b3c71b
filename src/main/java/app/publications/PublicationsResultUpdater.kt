/*
 * Publishes a refreshed publications result if the state is still the expected loading one,
 * flagging more results when the list grew.
 */
package app.publications

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.Publication

internal class PublicationsResultUpdater(
    private val repository: SearchViewModel,
    private val expected: Resource.Loading<PublicationsSearchResult>,
    private val previous: List<Publication>
) : (PublicationsSearchResult) -> Unit {

    override fun invoke(result: PublicationsSearchResult) {
if (repository.resultsState.value == expected) {
    val newspapers = result.newspapers.data

    // Example: with 20 previous items, 38 new ones give true and 20 give false; null data counts
    // as 0.
    repository.resultsState.value = Resource.Success(result, (newspapers?.size ?: 0) > previous.size)
}

    }
}
