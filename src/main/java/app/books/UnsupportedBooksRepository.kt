/*
 * Each call answers at once without any I/O. Loading a book, its licence or its content goes
 * through one shared error Single. Searches give an empty BookPagedResult and the availability
 * check gives ContentUnavailable, and both of these arrive as successes.
 */
package app.books

import app.bookcontent.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import io.reactivex.Single

/**
 * The books catalog of a build that offers no books: the feature is off, searches find nothing,
 * and anything about a given book fails, so no book can be opened.
 */
class UnsupportedBooksRepository : BooksRepository {

    override val isFeatureEnabled: Boolean = false

    /**
     * The helper is generic so one function serves every return type. The error reaches
     * subscribers; it is not thrown at the call.
     */
    private fun <T> unsupported(): Single<T> = Single.error(UnsupportedOperationException("Books are not offered"))

    override fun loadBook(cid: String): Single<Book> = unsupported()

    override fun loadLicense(book: Book, forceRefresh: Boolean): Single<License> = unsupported()

    override fun renewLicense(book: Book): Single<BookRenewLicense> = unsupported()

    /**
     * This succeeds rather than failing, so a caller that branches on the answer takes the
     * unavailable path.
     */
    override fun checkContentAvailability(book: Book): Single<BookContentAvailability> =
        Single.just(BookContentAvailability.ContentUnavailable)

    override fun downloadContent(contentId: String): Single<Unit> = unsupported()

    override fun search(query: String, pageSize: Int, publisherId: String?): Single<BookPagedResult> =
        Single.just(BookPagedResult())

    override fun searchPaged(filter: NewspaperFilter, pageToken: String?, pageSize: Int): Single<BookPagedResult> =
        Single.just(BookPagedResult())

    override fun isBookDownloaded(item: BookItem): Boolean = false

    override fun isSampleBook(item: BookItem): Boolean = false
}
