/*
 * Wraps a NewspaperFilter as a list-to-list function so catalog pipelines, as in
 * CatalogLoadSwitch, can apply it to fetched publication lists.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.CatalogUtils

class FilterListFunction(private val filter: NewspaperFilter) : (List<Publication>) -> List<Publication> {
    override fun invoke(data: List<Publication>): List<Publication> {
        // Keeps only the publications the filter lets through.
        return CatalogUtils.filter(data, filter)
    }
}
