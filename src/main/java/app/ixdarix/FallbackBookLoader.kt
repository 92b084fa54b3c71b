/*
 * Error handler for license loading: renews the stored item's license when one exists, otherwise
 * re-emits the original error.
 */
package app.ixdarix

import io.reactivex.Single
import app.books.BookItem

internal class FallbackBookLoader(
    private val bookState: BookItem?,
    private val openBookHelper: OpenBookHelper
) : (Throwable) -> Single<OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(e: Throwable) =
        bookState?.let { openBookHelper.renewLicense(it) }
            ?: Single.error<OpenBookHelper.LicenseeWithMessage>(e)
}
