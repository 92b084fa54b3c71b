/*
 * Turns a book click, received as a function value, into the owner listener's onBookClicked, if a
 * listener is set.
 */
package app.publications.ui

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

class BookClickHandler(private val owner: HubSectionsAdapter): Function1<Book, Unit> {

    override fun invoke(book: Book) {
        owner.listener?.onBookClicked(book)
    }
}
