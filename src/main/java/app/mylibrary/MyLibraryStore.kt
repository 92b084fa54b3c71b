package app.mylibrary

import app.books.BookItem
import app.books.BooksRepository
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Updates the sponsored (membership) books of My Library: each one gets a fresh licence from the
 * books service. A book whose licence cannot be renewed keeps the one it has.
 */
class MyLibraryStore(val booksRepository: BooksRepository) {

    operator fun invoke(items: List<*>?): Single<Unit> {
        if (!booksRepository.isFeatureEnabled) return Single.just(Unit)
        val books = items.orEmpty().filterIsInstance<BookItem>().filter { it.isMembership && it.book != null }
        return Observable.fromIterable(books)
            .concatMapCompletable { item ->
                booksRepository.loadLicense(item.book!!, true)
                    .doOnSuccess { item.updateLicense(it) }
                    .ignoreElement()
                    .onErrorComplete()
            }
            .toSingleDefault(Unit)
    }
}
