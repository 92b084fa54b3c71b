/*
 * Removes a book's downloaded sample only for non-purchase calls whose library item is marked
 * read. It cancels the download, deletes cache and invalid files, clears flags, marks the item
 * unread, saves it and posts SAMPLE_REMOVED.
 */
package app.ixdarix

import app.events.ItemStatusChanged
import app.mylibrary2.MyLibraryItemDbAdapter
import app.bus.EventBus
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

/**
 * Rx action that removes the downloaded sample of a book
 * (Function1 in Kotlin terms)
 */
class SampleRemover(private val isPurchase: Boolean, private val service: OpenBookHelper) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) -> Unit {
    override fun invoke(pair: Pair<Book, OpenBookHelper.LicenseeWithMessage>) {
        val book = pair.first
        if (!isPurchase) {
            service.findLibraryItem(book)?.let { myLibraryItem ->
                if (myLibraryItem.isRead) {
                    myLibraryItem.cancelDownloadTask()
                    myLibraryItem.deleteCache()
                    myLibraryItem.cleanupInvalidFiles()
                    myLibraryItem.flags.set(0)
                    // updateState stores the flags just cleared to zero; updateItem afterwards
                    // saves the isRead change.
                    MyLibraryItemDbAdapter.updateState(myLibraryItem.libraryKey, myLibraryItem.getFlags())
                    myLibraryItem.isRead = false
                    MyLibraryItemDbAdapter.updateItem(myLibraryItem)

                    // Posted only after both database writes.
                    EventBus.instance.post(ItemStatusChanged(myLibraryItem, ItemStatusChanged.ItemEventType.SAMPLE_REMOVED))
                }
            }
        }
    }
}
