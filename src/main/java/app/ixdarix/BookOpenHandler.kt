/*
 * Reacts to an open result by asking the service to open the book again, passing a LoginLauncher
 * for the login step.
 */
package app.ixdarix

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment
import app.results.OpenResult
import io.reactivex.disposables.CompositeDisposable
import app.books.BookItem

/**
 * Rx action that invokes the next step of book opening
 * (Function1 in Kotlin terms)
 */
class BookOpenHandler(private val book: BookItem,
                      private val service: ServiceRequest,
                      private val activity: Activity,
                      private val fragment: RouterFragment,
                      private val callback: CompositeDisposable) : (OpenResult) -> Unit {
    override fun invoke(result: OpenResult) {
        // A rejected result forces isPurchase to false; any other result uses the item's isRead
        // flag.
        val isPurchase = if (result is OpenResult.Rejected) false else book.isRead
        service.openBook(book.book, isPurchase, activity, fragment, LoginLauncher(book, activity), callback)
    }
}
