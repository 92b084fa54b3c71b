package app.ixdarix

import app.books.BookItem

/**
 * Rx action that resolves the book again and maps the result to its license
 * (Function1 in Kotlin terms)
 */
class BookRefresher(private val service: OpenBookHelper, private val book: BookItem) : (Unit) -> Any {
    /**
     * Looks up the book again as a non-purchase; the input is ignored.
     */
    override fun invoke(imported: Unit): Any {
        return service.resolveOpenBook(book.book, false).map(LicenseMapper::invoke)
    }

}
