package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

/**
 * Pairs the license result with the book it was resolved for.
 */
internal class BookWithStatePairMapper(private val book: Book) : (OpenBookHelper.LicenseWithMessage) -> Pair<Book, OpenBookHelper.LicenseWithMessage> {
    override fun invoke(licenseWithMessage: OpenBookHelper.LicenseWithMessage) = Pair<Book, OpenBookHelper.LicenseWithMessage>(book, licenseWithMessage)
}
