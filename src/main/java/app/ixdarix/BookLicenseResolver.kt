package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import kr.u_2
import java.util.Calendar

internal class BookLicenseResolver(
    private val openBookHelper: OpenBookHelper,
    private val forceRefresh: Boolean
) : (Book) -> u_2<Pair<Book, OpenBookHelper.LicenseWithMessage>> {
    override fun invoke(book: Book): u_2<Pair<Book, OpenBookHelper.LicenseWithMessage>> {
        val bookState = openBookHelper.findLibraryItem(book)
        val license = bookState?.license

        // A library item without a license is treated like no item at all and goes through
        // purchase.
        val result = when {
            bookState != null && license != null -> {
                when {
                    bookState.isPurchased && !forceRefresh -> openBookHelper.purchaseBook(book, false)
                        .n(LicenseLoader(openBookHelper, book, forceRefresh))

                    // A missing expiration date counts as zero, so such a license is always
                    // treated as expired.
                    Calendar.getInstance().time.time > (license.validity.expirationDate?.time
                        ?: 0L) -> openBookHelper.renewLicenseWithMessage(bookState, null)
                        .u(RenewLicenseAction(openBookHelper, bookState))

                    else -> {
                        val storedBook = bookState.storedBook

                        // True only when both stored and incoming content ids exist and differ; a
                        // missing id never counts as an update.
                        val isBookUpdate = storedBook?.content
                            ?.id
                            ?.takeIf { book.content?.id != null && it != book.content?.id }
                            ?.let { true }
                            ?: false

                        // An updated book is reloaded first, then the license is renewed;
                        // otherwise only renewal runs.
                        when {
                            isBookUpdate -> u_2.q(
                                BookTask(openBookHelper, book, 0)
                            )
                                .n(RenewLicenseAction2(openBookHelper, bookState, license))
                            else -> openBookHelper.renewLicense(bookState)
                                .s(LicenseStateMapper(license))
                        }
                    }
                }

            }
            else -> openBookHelper.purchaseBook(book, forceRefresh)
                .n(BookLicenseLoader(openBookHelper, book, forceRefresh, bookState))
        }
        // Every branch ends in the same pair shape so callers need not know which path ran.
        return result.s(BookWithStatePairMapper(book))
    }
}
