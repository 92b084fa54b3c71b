package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import kr.u_2
import sh.BookItem

/**
 * Renews the license for the given book state, then reports the captured license instead of the
 * renewal result.
 */
internal class RenewLicenseAction2(
    private val bookRepository: OpenBookHelper,
    private val bookState: BookItem,
    private val license: License
) : (Unit) -> u_2<OpenBookHelper.LicenseWithMessage> {
    override fun invoke(it: Unit) =
        bookRepository.renewLicense(bookState)
            .s(LicenseResultMapper(license))
}
