/*
 * Reloads the library for MyLibraryViewModel. It empties the selection and item list, resets the
 * catalog, and returns a copy of the catalog's items sorted with the newest issue first.
 */
package app.issues

import app.library.LibraryItem
import java.util.concurrent.Callable

class MyLibraryItemsCallable(val myLibraryViewModel: MyLibraryViewModel) : Callable<List<LibraryItem>> {
    override fun call(): List<LibraryItem> {
        myLibraryViewModel.selectedItems.clear()
        myLibraryViewModel.items.clear()

        myLibraryViewModel.myLibraryCatalog.reset()
        return myLibraryViewModel.myLibraryCatalog.copyItems().sortedWith(MyLibraryViewModel.IssueDateComparator())
    }
}
