package app.ixdarix

import app.books.BookItem

/**
 * Rx action that tags a BookItem with ServiceRequest.LicenseWithMessage data
 * (Function1 in Kotlin terms)
 */
class LicenseTagger(private val data: ServiceRequest.LicenseWithMessage) : (BookItem) -> Pair<BookItem, ServiceRequest.LicenseWithMessage> {
    /**
     * The same license data is paired with every item this instance receives.
     */
    override fun invoke(item: BookItem): Pair<BookItem, ServiceRequest.LicenseWithMessage> {
        return Pair(item, data)
    }

}
