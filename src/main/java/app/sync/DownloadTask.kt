/*
 * Library downloader that hands items to the sync worker's store instead of fetching them itself.
 * startDownloading attaches a DownloadResultCallback. It then either enqueues the item or, when
 * the item names a cache directory that no longer exists, cancels any queued work and marks the
 * item for download again. stopDownloading cancels queued work and switches the item back to a
 * ServiceItemDownloader.
 */
package app.sync

import android.content.Context
import app.books.BookItem
import app.library.LibraryItem
import app.library.LibraryItemDownloader
import app.library.ServiceItemDownloader
import logging.Logger
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker

class DownloadTask(private val item: LibraryItem, val worker: DQSyncWorker, val context: Context) :
    LibraryItemDownloader(item) {

    override fun startDownloading() {
        Logger.setTag("getMyLibraryDownloadingViaWorker")
        Logger.debug("startDownloadingProcess")
        item.setProgressListener(DownloadResultCallback(worker, context, item))

        // Cache directory is gone: drop the queued work and mark the item for download again
        if (item.cacheDir != null && !item.getCacheDir(true).exists()) {
            // The call runs inside with(worker), so isDownloadable can resolve against the
            // worker's scope.
            if (with(worker) { item.isDownloadable() })
                item.cancelDownloadTask()

            // Books are dequeued by cid and other items by libraryKey.
            if (item is BookItem) {
                worker.syncStore.cancelBook(item.cid)
            } else {
                worker.syncStore.cancel(item.libraryKey)
            }
            item.markForDownload()
        } else worker.syncStore.enqueue(item)
    }

    override fun stopDownloading() {
        Logger.setTag("getMyLibraryDownloadingViaWorker")
        Logger.debug("stopDownloadingProcess")

        if (with(worker) { item.isDownloadable() })
            item.cancelDownloadTask()

        if (item is BookItem) {
            worker.syncStore.cancelBook(item.cid)
        } else {
            // Here a non-book item is cancelled by its messageId converted to Long, not by
            // libraryKey as in startDownloading.
            worker.syncStore.cancel(item.messageId.toLong())
        }

        // Replacing the downloader sends later download requests for this item through
        // ServiceItemDownloader rather than through this worker-based task.
        item.downloader = ServiceItemDownloader(item)
        worker.quotaTracker.updateForeground(context)
    }


}
