/*
 * Progress listener that DownloadTask attaches to a LibraryItem. Each update ignores its status
 * value and refreshes the worker's foreground state, and it shows items that have the thumbnail
 * flag. While a download is requested, it also posts a LibraryChangedEvent and passes the item to
 * the crash reporter.
 */
package app.sync

import android.content.Context
import app.bus.EventBus
import app.di4.AppContainer
import app.library.LibraryItem
import app.library.MyLibraryCatalog
import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker

class DownloadResultCallback(
    val worker: DQSyncWorker,
    val context: Context,
    val item: LibraryItem
  ):
    LibraryItem.ProgressListener {
    override fun update(status: Int) {
        worker.quotaTracker.updateForeground(context)
        if (item.hasThumbnailFlag())
          worker.quotaTracker.showItem(context, item)

      if(item.isDownloadRequested) {
          EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
          AppContainer.current.crashReporter.update(item)
      }
    }
}
