/*
 * Turns a publication list into one catalog request for a single service, filtered over all types
 * and sorted per configuration. An empty list returns an empty result without touching the
 * repository.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single
import kotlin.jvm.functions.Function1

class CategoryFilterLoader(private val service: Service, private val repository: CatalogLoader) : Function1<List<Publication>, Single<*>> {
    override fun invoke(list: List<Publication>): Single<*> {
        if (list.isNotEmpty()) {

            val filterType = NewspaperFilter.Type.All
            // Uses the sort of the first PubHub configuration item whose type is Categories. If no
            // such item exists or it has no sort, rating order is used.
            val sortType = PubHubConfiguration.getPubHubConfiguration()
                    .items
                    .find { it.type in listOf(Type.Categories) }
                    ?.sort?.toNewspaperFilterSortType() ?: NewspaperFilter.SortType.Rate

            val filter = NewspaperFilter(filterType, "", sortType, null, null, false, false, list, listOf(service))

            // The loaded list then goes through NewspaperListMapper, built with this same filter,
            // so the result follows its sort setting.
            return repository.repo.value.load(filter)
                    .map(NewspaperListMapper(filter))
        }

        return Single.just(listOf<Publication>())
    }

}
