/*
 * Stores a loaded book list on its owner, then registers each book whose cid the library does not
 * yet hold. Each such book is wrapped as a BookItem, saved with insertItem, given the returned key
 * as its libraryKey and only then added to the in-memory library.
 */
package account

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import app.library.LibraryItem
import sh.BookItem
import app.mylibrary2.MyLibraryItemDbAdapter
import app.di4.AppContainer

class BooksLoadHandler(
    val owner: Issue
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val books = value as List<Book>
        owner.books = books

        for (book in books) {
            if (AppContainer.current().getMyLibrary().findItemsByCid(book.cid).isEmpty()) {
                val bookItem: LibraryItem = BookItem(book, null)
                bookItem.libraryKey = MyLibraryItemDbAdapter.insertItem(bookItem)
                AppContainer.current().getMyLibrary().addItem(bookItem, false)
            }
        }
    }
}
