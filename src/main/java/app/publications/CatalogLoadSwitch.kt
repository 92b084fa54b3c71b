/*
 * Chooses where a catalog list comes from. If true, it wraps the items it already holds. Otherwise
 * it fetches the catalog for the filter from the owner's catalogService and runs
 * FilterListFunction over it.
 */
package app.publications

import app.account4.FunctionAdapter2
import app.database.CatalogRepository
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import kr.u_2

class CatalogLoadSwitch(private val items: List<Publication>,
                                private val owner: LatestIssuesRepository,
                                private val filter: NewspaperFilter) : (Boolean) -> u_2<List<Publication>> {
    override fun invoke(useDataInfo: Boolean): u_2<List<Publication>> {
        return if (useDataInfo) {
            u_2.r(items)
        } else {
            // The cast throws ClassCastException if catalogService holds anything other than a
            // CatalogRepository.
            return (owner.catalogService.value as CatalogRepository).fetchCatalog(filter)
                .s(FunctionAdapter2(FilterListFunction(filter), 2))
        }
    }
}
