/*
 * Post-processes a loaded publication list by running CatalogFilters.filterList with the sort
 * order of the filter it was built with.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import kotlin.jvm.functions.Function1

class NewspaperListMapper(private val filter: NewspaperFilter) : Function1<List<Publication>, List<Publication>> {

    override fun invoke(newspapersList: List<Publication>): List<Publication> = CatalogFilters.filterList(newspapersList, filter.sort, 2)
}
