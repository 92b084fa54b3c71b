/*
 * Loads a book's license after a purchase step. If loading fails, it renews the license of the
 * stored library item, or re-emits the error when there is no stored item.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single
import app.books.BookItem

internal class BookLicenseLoader(
    private val openBookHelper: OpenBookHelper,
    private val book: Book,
    private val forceRefresh: Boolean,
    private val bookState: BookItem?
) : (Unit) -> Single<OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(it: Unit) =
        openBookHelper.loadLicenseWithMessage(book, forceRefresh)
            .onErrorResumeNext(FallbackBookLoader(bookState, openBookHelper)::invoke)
}
