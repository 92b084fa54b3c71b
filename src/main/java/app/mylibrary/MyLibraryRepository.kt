package app.mylibrary

import app.books.BooksRepository
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The library's items as the library screen loads them: the stored library, read off the main
 * thread. Books are taken in only where the books catalog offers them.
 */
class MyLibraryRepository(val booksRepository: BooksRepository, val library: MyLibraryCatalog) {

    val isBooksEnabled: Boolean get() = booksRepository.isFeatureEnabled

    /** The library's items, after the library was brought up to date with the database. */
    operator fun invoke(): Single<List<LibraryItem>> =
        Single.fromCallable<List<LibraryItem>> { ArrayList(library.getItems()) }.subscribeOn(Schedulers.io())
}
