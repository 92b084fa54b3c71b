/*
 * Ignores the given error and returns a fresh renewLicense call for the captured item; this shape
 * fits RxJava's onErrorResumeNext.
 */
package app.ixdarix

import app.ixdarix.OpenBookHelper.LicenseeWithMessage
import app.books.BookItem
import io.reactivex.Single

class RenewLicenseAction(
        private val openBookHelper: OpenBookHelper,
        private val myLibraryBookItem: BookItem
) : (Throwable) -> Single<LicenseeWithMessage> {

    override fun invoke(error: Throwable): Single<LicenseeWithMessage> {
        return openBookHelper.renewLicense(myLibraryBookItem)
    }
}
