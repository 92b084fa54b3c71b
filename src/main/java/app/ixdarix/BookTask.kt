/*
 * Runs one of two background jobs chosen by type: 0 resets a book's library item, and any other
 * value renders a page bitmap. Each branch casts arg1 and arg2 to the types it needs, so callers
 * must pass matching arguments.
 */
package app.ixdarix

import app.mylibrary2.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import java.util.concurrent.Callable

class BookTask(private val type: Int, private val arg1: Any?, private val arg2: Any?) : Callable<Any?> {
    override fun call(): Any? {
        return when(type) {
            0 -> {
                val a = arg1 as OpenBookHelper
                val b = arg2 as Book
                val book = a.findLibraryItem(b)
                book?.run {
                    cancelDownloadTask()
                    deleteCache()
                    cleanupInvalidFiles()
                    // Flags are cleared before updateState so the stored state matches the reset
                    // item; the branch returns Unit even when no item is found.
                    flags.set(0)

                    MyLibraryItemDbAdapter.updateState(libraryKey, getFlags())
                    MyLibraryItemDbAdapter.updateItem(this)
                }
                Unit
            }
            else -> {
                val a = arg1 as BaseRenderView.PageRenderer
                val b = arg2 as BaseRenderView.PageRequest
                val bitmap = a.renderBitmap(b.page)
                // the renderer moved on to another page while rendering
                if (a.current.page != b.page) {
                    throw RuntimeException()
                }
                bitmap
            }
        }
    }
}
