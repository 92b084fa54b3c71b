/*
 * Renews the stored library item's license, then replaces the renewal result with the license
 * captured at construction and a null message; the Unit argument is ignored.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import io.reactivex.Single
import app.books.BookItem

internal class RenewLicenseAction2(
    private val bookRepository: OpenBookHelper,
    private val bookState: BookItem,
    private val license: License
) : (Unit) -> Single<OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(it: Unit) =
        bookRepository.renewLicense(bookState)
            .map(LicenseResultMapper(license)::invoke)
}
