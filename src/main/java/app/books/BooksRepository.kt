package app.books

import app.bookcontent.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import io.reactivex.Single

/**
 * The books catalog of the active service: search, book details, content and licenses.
 */
interface BooksRepository {

    /** False when the service or the configuration offers no books; the books UI stays hidden. */
    val isFeatureEnabled: Boolean

    /** Full details of the book with this cid. */
    fun loadBook(cid: String): Single<Book>

    /** A license to read the book; forceRefresh asks the server even when one is stored. */
    fun loadLicense(book: Book, forceRefresh: Boolean): Single<License>

    fun renewLicense(book: Book): Single<BookRenewLicense>

    /** Whether the book's content can be read now, must be downloaded or bought first. */
    fun checkContentAvailability(book: Book): Single<BookContentAvailability>

    /** Completes once the content is acquired for the user. */
    fun downloadContent(contentId: String): Single<Unit>

    /** Books matching the text; publisherId narrows to one publisher when given. */
    fun search(query: String, pageSize: Int, publisherId: String?): Single<BookPagedResult>

    /** One page of books matching the filter; pageToken null asks for the first page. */
    fun searchPaged(filter: NewspaperFilter, pageToken: String?, pageSize: Int): Single<BookPagedResult>

    /** Whether the content of the library book is stored on the device. */
    fun isBookDownloaded(item: BookItem): Boolean

    /** Whether the library book is a free sample of the book. */
    fun isSampleBook(item: BookItem): Boolean
}
