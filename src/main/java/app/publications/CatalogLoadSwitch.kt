package app.publications

import app.account4.FunctionAdapter2
import app.database.CatalogRepository
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.Single

class CatalogLoadSwitch(private val items: List<Publication>,
                                private val owner: LatestIssuesRepository,
                                private val filter: NewspaperFilter) : (Boolean) -> Single<List<Publication>> {
    override fun invoke(useDataInfo: Boolean): Single<List<Publication>> {
        // When true, the held items are emitted as they are and no fetch happens.
        return if (useDataInfo) {
            Single.just(items)
        } else {
            // Otherwise the catalog is fetched for the filter and filtered with the same criteria.
            return (owner.catalogService.value as CatalogRepository).fetchCatalog(filter)
                .map(FunctionAdapter2(FilterListFunction(filter), 2))
        }
    }
}
