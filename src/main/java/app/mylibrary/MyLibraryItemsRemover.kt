package app.mylibrary

import app.books.BooksRepository
import app.library.LibraryItem
import io.reactivex.Completable

/**
 * Deletes items from My Library: each item's downloaded data and its library entry are removed.
 */
class MyLibraryItemsRemover(val booksRepository: BooksRepository) {

    operator fun invoke(items: Collection<LibraryItem>): Completable = Completable.fromAction {
        for (item in items) {
            item.removeFromLibrary()
        }
    }
}
