/*
 * Pairs each license with the renew message captured at construction, so it can stand wherever a
 * License-to-LicenseeWithMessage function is needed, as in createLicenseWithMessage.
 */
package app.ixdarix

import app.ixdarix.OpenBookHelper.LicenseeWithMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseMessageMapper(
    private val message: BookRenewLicenseMessage?
) : (License) -> LicenseeWithMessage {

    override fun invoke(license: License): LicenseeWithMessage {
        return LicenseeWithMessage(license, message)
    }

}
