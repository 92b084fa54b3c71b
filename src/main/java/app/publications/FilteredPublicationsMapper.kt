/*
 * Resolves search item ids to catalog publications and wraps them as a single successful page of
 * results under the given filter.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource
import app.results.SearchItem

class FilteredPublicationsMapper(
    private val filter: NewspaperFilter,
    private val repository: SearchViewModel
) : (List<SearchItem>) -> PublicationsSearchResult {

    override fun invoke(publications: List<SearchItem>): PublicationsSearchResult {
// Ids that the catalog does not find are dropped, so the result can be shorter than the input.
val fromCatalog = publications.mapNotNull {
    repository.settingsHolder.value.findPublication(null, it.id)
}

// Only the publications section is filled; the other list sections are empty and the nullable
// fields are null.
return PublicationsSearchResult(
    filter,
    Resource.Success(fromCatalog, false),
    emptyList(),
    emptyList(),
    emptyList(),
    null,
    null
)

    }
}
