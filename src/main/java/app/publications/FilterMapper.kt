/*
 * Narrows a publication list to the entries the given filter admits; ConditionalFetch uses it as
 * the map step after a catalog load.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.filterPublications

class FilterMapper(val filter: NewspaperFilter) : (List<Publication>) -> List<Publication> {
    override fun invoke(list: List<Publication>): List<Publication> {
        return list.filterPublications(filter)
    }
}
