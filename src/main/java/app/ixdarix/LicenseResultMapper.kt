/*
 * Ignores the incoming result and emits the license captured at construction with a null message.
 */
package app.ixdarix

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

internal class LicenseResultMapper(private val license: License) : (OpenBookHelper.LicenseeWithMessage) -> OpenBookHelper.LicenseeWithMessage {
    override fun invoke(it: OpenBookHelper.LicenseeWithMessage) =
        OpenBookHelper.LicenseeWithMessage(license, null)
}
