package app.ixdarix

import app.books.BookItem

/**
 * Rx action that transforms the activation result into OpenBookHelper.OpenBookDetails
 */
object PurchaseResultMapper : (Pair<BookItem, OpenBookHelper.LicenseeWithMessage>) -> OpenBookHelper.OpenBookDetails {
    /**
     * Plain repacking: the book item and its license data pass through unchanged.
     */
    override fun invoke(pair: Pair<BookItem, OpenBookHelper.LicenseeWithMessage>): OpenBookHelper.OpenBookDetails {
        return OpenBookHelper.OpenBookDetails(pair.first, pair.second)
    }

}
