/*
 * Wraps loadLicenseWithMessage for one book and one refresh flag as a function that ignores its
 * Unit input, so it can follow purchaseBook's Single<Unit> in a flatMap.
 */
package app.ixdarix

import app.ixdarix.OpenBookHelper.LicenseeWithMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single

class LicenseLoader(
    private val openBookHelper: OpenBookHelper,
    private val book: Book,
    private val forceRefresh: Boolean
) : (Unit) -> Single<LicenseeWithMessage> {

    override fun invoke(unit: Unit): Single<LicenseeWithMessage> {
        return openBookHelper.loadLicenseWithMessage(book, forceRefresh)
    }
}
