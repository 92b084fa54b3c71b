package app.ixdarix

import app.books.BookItem

/**
 * Rx action that transforms the activation result into ServiceRequest.OpenBookDetails
 */
object PurchaseResultMapper : (Pair<BookItem, ServiceRequest.LicenseWithMessage>) -> ServiceRequest.OpenBookDetails {
    /**
     * Plain repacking: the book item and its license data pass through unchanged.
     */
    override fun invoke(pair: Pair<BookItem, ServiceRequest.LicenseWithMessage>): ServiceRequest.OpenBookDetails {
        return ServiceRequest.OpenBookDetails(pair.first, pair.second)
    }

}
