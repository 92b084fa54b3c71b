package app.ixdarix

/**
 * Rx action that transforms ServiceRequest.OpenBookDetails into a ServiceRequest.LicenseWithMessage without message
 */
object LicenseMapper : (ServiceRequest.OpenBookDetails) -> ServiceRequest.LicenseWithMessage {
    /**
     * The message is dropped; only the license is kept.
     */
    override fun invoke(opened: ServiceRequest.OpenBookDetails): ServiceRequest.LicenseWithMessage {
        return ServiceRequest.LicenseWithMessage(opened.licenseWithMessage.license, null)
    }
}
