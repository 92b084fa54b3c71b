/*
 * Supplies the publication list for a filter: when the flag is true it hands back the given
 * results unchanged, otherwise it loads from the catalog source and narrows the list with the
 * filter.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.Single

class ConditionalFetch(
        val results: List<Publication>,
        val viewModel: CatalogListCache,
        val filter: NewspaperFilter
) : (Boolean) -> Single<List<Publication>> {

    override fun invoke(isEmpty: Boolean): Single<List<Publication>> {
        if (isEmpty) {
            return Single.just(results)
        }
        return viewModel.catalogSource.loadPublications(filter).map(FilterMapper(filter)::invoke)
    }
}
