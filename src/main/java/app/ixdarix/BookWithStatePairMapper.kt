/*
 * Pairs the fixed book with each license result, so a license stream carries its book along.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

internal class BookWithStatePairMapper(private val book: Book) : (OpenBookHelper.LicenseeWithMessage) -> Pair<Book, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(licenseWithMessage: OpenBookHelper.LicenseeWithMessage) = Pair<Book, OpenBookHelper.LicenseeWithMessage>(book, licenseWithMessage)
}
