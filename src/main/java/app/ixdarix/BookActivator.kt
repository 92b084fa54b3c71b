/*
 * Applies the license from the pair to the book's library item and returns that item paired with
 * the same license data. An existing item is licensed, given an offline expiration and updated in
 * the database; otherwise a new item is built, licensed, inserted and added to the user
 * repository.
 */
package app.ixdarix

import app.di4.AppContainer
import app.mylibrary2.MyLibraryItemDbAdapter
import app.books.BookItem
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single

/**
 * Rx action that applies the license to the library item of a book, creating the item if needed
 */
class BookActivator(private val service: OpenBookHelper, private val isPurchase: Boolean) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) -> Single<Pair<BookItem, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(data: Pair<Book, OpenBookHelper.LicenseeWithMessage>): Single<Pair<BookItem, OpenBookHelper.LicenseeWithMessage>> {
        val license = data.second.license

        val myLibraryItem = service.findLibraryItem(data.first)?.run {
            service.applyLicense(this@run, license, isPurchase)
            service.updateOfflineExpiration(this@run)
            MyLibraryItemDbAdapter.updateItem(this@run)
            this@run
        }

        // Only when no item exists: the key returned by the insert is stored as libraryKey before
        // the item reaches the user repository.
        val result = myLibraryItem ?: BookItem(data.first, license).apply {
            service.applyLicense(this, license, isPurchase)
            service.updateOfflineExpiration(this)
            libraryKey = MyLibraryItemDbAdapter.insertItem(this)
            AppContainer.current().userRepository.addItem(this, false)
        }

        return Single.just(result)
            .map(LicenseTagger(data.second)::invoke)
    }
}
