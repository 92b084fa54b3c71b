package app.ixdarix

/**
 * Rx action that transforms OpenBookHelper.OpenBookDetails into a OpenBookHelper.LicenseeWithMessage without message
 */
object LicenseMapper : (OpenBookHelper.OpenBookDetails) -> OpenBookHelper.LicenseeWithMessage {
    /**
     * The message is dropped; only the license is kept.
     */
    override fun invoke(opened: OpenBookHelper.OpenBookDetails): OpenBookHelper.LicenseeWithMessage {
        return OpenBookHelper.LicenseeWithMessage(opened.licenseWithMessage.license, null)
    }
}
