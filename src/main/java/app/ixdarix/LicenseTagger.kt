package app.ixdarix

import app.books.BookItem

/**
 * Rx action that tags a BookItem with OpenBookHelper.LicenseeWithMessage data
 * (Function1 in Kotlin terms)
 */
class LicenseTagger(private val data: OpenBookHelper.LicenseeWithMessage) : (BookItem) -> Pair<BookItem, OpenBookHelper.LicenseeWithMessage> {
    /**
     * The same license data is paired with every item this instance receives.
     */
    override fun invoke(item: BookItem): Pair<BookItem, OpenBookHelper.LicenseeWithMessage> {
        return Pair(item, data)
    }

}
