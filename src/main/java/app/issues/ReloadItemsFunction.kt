/*
 * Ignores its Unit argument and starts a fresh library item load through
 * MyLibraryViewModel.createItemsObservable.
 */
package app.issues

import app.library.LibraryItem
import io.reactivex.Single

class ReloadItemsFunction(val myLibraryViewModel: MyLibraryViewModel) : Function1<Unit, Single<List<LibraryItem>>> {
    override fun invoke(unit: Unit): Single<List<LibraryItem>> {
        return myLibraryViewModel.createItemsObservable()
    }
}
