/*
 * Discards the incoming result and emits the license given at construction, with its message set
 * to null.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal class LicenseStateMapper(private val license: License) : (OpenBookHelper.LicenseeWithMessage) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(it: OpenBookHelper.LicenseeWithMessage) =
        OpenBookHelper.LicenseeWithMessage(license, null)
}
