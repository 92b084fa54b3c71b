/*
 * Serves as a BooksRepository that offers no book library. Queries succeed with empty results, and
 * operations on a specific book fail with an error Single. State checks report no access, no
 * syncing and no deletable books. Methods with nothing to do return at once, so callers can treat
 * it like any other repository without special cases.
 */
package account

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import eg.BooksRepository
import hg.BookStatus
import kr.Single
import app.common.Resource
import sh.BookItem

class UnsupportedLibraryRepository : BooksRepository {
    /**
     * Starts empty and is never reassigned here, so getCachedBooks always returns an empty list.
     */
    private var books: List<Book> = emptyList()
    /**
     * Stays idle, because no load ever runs to move it to another state.
     */
    private var pagingSubject = Resource.Idle<BookPagedResult>()

    override fun observeLoad(loadCompletion: (Any?) -> Unit) {
    }

    override fun getBook(bookId: String): Single<Book> {
        // Callers receive this error through the Single's onError, not as a thrown exception.
        return Single.error(Exception("Not supported."))
    }

    override fun getBooks(booksId: BooksId): Single<List<Book>> {
        return Single.just(listOf())
    }

    override fun requestLicense(book: Book, renew: Boolean): Single<License> {
        return Single.error(Exception("Not supported."))
    }

    override fun getFilteredBooks(
        newspaperFilter: NewspaperFilter,
        query: String?,
        page: Int
    ): Single<BookPagedResult> {
        // Returns an empty paged result, so paging callers find no books instead of an error.
        return Single.just(BookPagedResult())
    }

    override fun getPagingSubject(): Resource<BookPagedResult> {
        return pagingSubject
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        return Single.error(Exception("Not supported."))
    }

    override fun removeFromLibrary(myLibraryBookItem: BookItem): Single<Unit> {
        // Succeeds without doing anything, since no book is ever held.
        return Single.just(Unit)
    }

    override fun canDeleteBook(bookItem: BookItem?): Boolean {
        return false
    }

    override fun hasLibraryAccess(): Single<Boolean> {
        return Single.just(false)
    }

    override fun clear() {
    }

    override fun getCachedBooks(): List<Book> {
        return books
    }

    override fun isSyncing(): Boolean {
        return false
    }

    override fun refresh() {
    }

    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        return Single.error(Exception("Not supported."))
    }

    override fun searchBooks(query: String, page: Int, publisherId: String?): Single<BookPagedResult> {
        return Single.just(BookPagedResult())
    }

    override fun getMyLibraryBooks(): Single<List<MyLibraryBookSingleItem>> {
        return Single.just(listOf())
    }

    override fun getBookStatus(book: Book?): Single<BookStatus> {
        return Single.error(Exception("Not supported."))
    }
}
