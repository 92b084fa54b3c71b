package app.mylibrary

import app.library.LibraryItem
import app.library.MyLibraryCatalog
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Removes a library item (download, files and stats included) when subscribed to and emits it;
 * an item the library no longer holds is emitted without removing anything.
 */
class ItemRemovalMapper(private val repository: MyLibraryCatalog) : (LibraryItem) -> ObservableSource<LibraryItem> {
    override fun invoke(item: LibraryItem): ObservableSource<LibraryItem> = Observable.fromCallable {
        if (repository.copyItems().contains(item)) {
            item.removeFromLibrary()
        }
        item
    }
}
