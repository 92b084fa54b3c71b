package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication

class ConditionalFetch(
        val results: List<Publication>,
        val viewModel: CatalogListCache,
        val filter: NewspaperFilter
) : (Boolean) -> kr.u_2<List<Publication>> {

    override fun invoke(isEmpty: Boolean): kr.u_2<List<Publication>> {
        // A true flag emits the given results as they are, with no catalog request; otherwise the
        // catalog is loaded and then filtered.
        if (isEmpty) {
            return kr.u_2.r(results)
        }
        return viewModel.catalogSource.loadPublications(filter).s(FilterMapper(filter))
    }
}
