/*
 * A predicate that holds only for filters whose mode is Favorites.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

val favoritesFilter = object : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean {
        return filter.mode == NewspaperFilter.Mode.Favorites
    }
}
