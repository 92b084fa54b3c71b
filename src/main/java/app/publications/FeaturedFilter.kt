/*
 * A predicate that holds only for filters whose mode is Featured.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

val featuredFilter = object : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean {
        return filter.mode == NewspaperFilter.Mode.Featured
    }
}
