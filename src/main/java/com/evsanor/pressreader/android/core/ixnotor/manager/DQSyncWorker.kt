/*
 * WorkManager job that, when app state's isIxnoTorEnabled flag is set, reloads the user library,
 * sorts the returned list with BookOrderComparator and walks it, starting a DownloadTask for each
 * not-yet-requested item that may sync now and marking the rest for later. It then blocks its
 * worker thread, polling once a second, before reporting success; with the flag off it reports
 * success at once.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.ixdarix.BookOrderComparator
import app.common.NetworkUtils
import app.di4.AppContainer
import app.library.LibraryItem
import app.notifications2.DownloadManager
import app.notifications2.DownloadNotifier
import app.sync.DownloadTask

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    val syncStore = DownloadManager()
    val quotaTracker = DownloadNotifier()

    override fun doWork(): Result {
        if (AppContainer.current().appState.isIxnoTorEnabled) {
            val repository = AppContainer.current().userRepository

            repository.reloadItems()
            val library = repository.copyItems()
            library.sortWith(BookOrderComparator())

            for (item in library) {
                item?.let { libraryItem ->
                    if (!libraryItem.isDownloadRequested) {
                        // Suspended items start even when the Wi-Fi-only rule forbids syncing.
                        if (isSyncAllowed() || libraryItem.isSuspended) {
                            libraryItem.downloader = DownloadTask(
                                libraryItem,
                                this@DQSyncWorker,
                                applicationContext
                            )
                            if (libraryItem.isCancelled) {
                                libraryItem.resumeDownload()
                                // return@let ends only this item; cancelled items are resumed
                                // instead of requested.
                                return@let
                            }

                            libraryItem.requestDownload(true)
                        } else {
                            libraryItem.markForDownload()
                        }
                    }
                }
            }

            // Waits until no item is still downloading
            while (library.any { it.isDownloading && !it.isDownloadRequested }) {
                // The poll continues while any item is downloading without its request flag set.
                Thread.sleep(1000)
            }
        }
        return Result.success()
    }

    fun isSyncAllowed(): Boolean {
        // False only when Wi-Fi-only is on and the device is off Wi-Fi.
        return !AppContainer.current().appState.isWifiOnly || NetworkUtils.isOnWifi()
    }

    fun LibraryItem.isDownloadable(): Boolean =
        (!NetworkUtils.isConnected() || !isSyncAllowed()) &&
                !isDownloadRequested &&
                isDownloading
}
