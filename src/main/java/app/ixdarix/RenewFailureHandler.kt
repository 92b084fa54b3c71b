/*
 * Handles a failed renewal by marking the book favorite, saving it, posting a library change event
 * and returning a Single error.
 */
package app.ixdarix

import app.library.MyLibraryCatalog
import app.mylibrary2.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import io.reactivex.Single
import app.books.BookItem
import app.bus.EventBus

/**
 * Rx action that handles errors after renewal
 * (Function1 in Kotlin terms)
 */
class RenewFailureHandler(private val book: BookItem) : (Throwable) -> Any {
    override fun invoke(cause: Throwable): Any {
        book.isFavorite = true
        MyLibraryItemDbAdapter.updateItem(book)
        EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
        // Returned, not thrown: the result is a Single that emits RenewBookFailedException.
        return Single.error<Any>(RenewBookFailedException())
    }
}
