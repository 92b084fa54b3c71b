/*
 * Chooses how to obtain a book's license and pairs the result with the book. Without a stored
 * library item or license it purchases and then loads. With both, membership items without a
 * forced refresh are purchased again, expired licenses are recreated with renewal as the fallback,
 * changed content triggers a book task and then renewal, and otherwise the license is renewed.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single
import java.util.Calendar

internal class BookLicenseResolver(
    private val openBookHelper: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Book) -> Single<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(book: Book): Single<Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
        val bookState = openBookHelper.findLibraryItem(book)
        val license = bookState?.license

        val result = when {
            bookState != null && license != null -> {
                when {
                    bookState.isMembership && !forceRefresh -> openBookHelper.purchaseBook(book, false)
                        .flatMap(LicenseLoader(openBookHelper, book, forceRefresh)::invoke)

                    // Compares current epoch milliseconds with expirationDate, so that value must
                    // be in the same unit; a date one millisecond in the past already counts as
                    // expired.
                    Calendar.getInstance().time.time > license.expirationDate
                        -> openBookHelper.createLicenseWithMessage(bookState, null)
                        .onErrorResumeNext(RenewLicenseAction(openBookHelper, bookState)::invoke)

                    else -> {
                        val storedBook = bookState.book

                        // True only when both contents are non-null and differ; a null on either
                        // side means no update.
                        val isBookUpdate = storedBook?.content
                            ?.takeIf { book.content != null && it != book.content }
                            ?.let { true }
                            ?: false

                        when {
                            isBookUpdate -> Single.fromCallable(
                                BookTask(0, openBookHelper, book)
                            )
                                .flatMap { RenewLicenseAction2(openBookHelper, bookState, license)(Unit) }
                            else -> openBookHelper.renewLicense(bookState)
                                .map(LicenseStateMapper(license)::invoke)
                        }
                    }
                }

            }
            else -> openBookHelper.purchaseBook(book, forceRefresh)
                .flatMap(BookLicenseLoader(openBookHelper, book, forceRefresh, bookState)::invoke)
        }
        return result.map(BookWithStatePairMapper(book)::invoke)
    }
}
