/*
 * Pairs a license with a null message; the private constructor means callers use the companion's
 * single shared instance, as loadLicenseWithMessage does.
 */
package app.ixdarix

import app.ixdarix.OpenBookHelper.LicenseeWithMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseWithoutMessageMapper private constructor() : (License) -> LicenseeWithMessage {

    override fun invoke(license: License): LicenseeWithMessage {
        return LicenseeWithMessage(license, null)
    }

    companion object {
        val instance = LicenseWithoutMessageMapper()
    }
}
