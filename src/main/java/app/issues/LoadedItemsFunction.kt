/*
 * Ends the library's loading state and publishes the loaded items. isLoading and loadingSubject
 * turn false before itemsSubject receives the list.
 */
package app.issues

import app.library.LibraryItem

class LoadedItemsFunction(val myLibraryViewModel: MyLibraryViewModel) : Function1<List<LibraryItem>, Unit> {
    override fun invoke(items: List<LibraryItem>) {
        myLibraryViewModel.isLoading = false
        myLibraryViewModel.loadingSubject.onNext(false)
        myLibraryViewModel.itemsSubject.onNext(items)
    }
}
