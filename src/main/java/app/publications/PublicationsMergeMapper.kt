/*
 * Appends a new page of searched publications to the ones already shown, resolving ids through the
 * catalog and skipping duplicates.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.common.Resource
import app.results.SearchItem

class PublicationsMergeMapper(
    private val existing: List<Publication>,
    private val repository: SearchViewModel
) : (List<SearchItem>) -> PublicationsSearchResult {

    override fun invoke(publications: List<SearchItem>): PublicationsSearchResult {
// Ids that are missing from the catalog are dropped.
val fromCatalog = publications.mapNotNull {
    repository.settingsHolder.value.findPublication(null, it.id)
}

val merged = mutableListOf<Publication>()

merged.addAll(existing)
// Example: existing [A, B] and fetched [B, C] give [A, B, C]. Duplicates are found with equals, so
// the order of existing items is kept.
merged.addAll(fromCatalog.filterNot { p -> existing.contains(p) })

return PublicationsSearchResult(
    repository.filter,
    Resource.Success(merged, false),
    emptyList(),
    emptyList(),
    emptyList(),
    null,
    null
)

    }
}
