/*
 * Callable that casts source to a LibraryViewModel for kind 0 and to a Service otherwise, so a
 * mismatched source throws ClassCastException.
 */
package app.filter

import app.catalog.CatalogCache
import app.library.LibraryItem
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class LibraryLoadTask(val source: Any, val kind: Int) : Callable<Any?> {
    // Kind 0 loads the sorted library items; any other kind loads the catalog of a service
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val source = source as LibraryViewModel
                // Loading resets the view model's selection and item list first.
                source.selectedItems.clear()
                source.itemList.clear()
                return source.myLibraryCatalog.items.map { it as LibraryItem }.sortedWith(
                    LibraryIssueComparator()
                )
            }
            else -> {
                // load() is called only when the cached catalog is empty.
                return CatalogCache.getOrCreateCatalog(source as Service, false).apply { if (isEmpty) load() }.items
            }
        }
    }

}
