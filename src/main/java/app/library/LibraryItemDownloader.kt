/*
 * Base for the objects that start and stop an item's download. The base methods keep the item's
 * flag bits consistent, and subclasses carry out the transport.
 */
package app.library

import app.common.NetworkUtils
import app.mylibrary2.MyLibraryItemDbAdapter
import app.di4.AppContainer

abstract class LibraryItemDownloader(val libraryItem: LibraryItem) {

	/**
	 * Does nothing while the item is pending or running, or already requested without force. When
	 * downloads are Wi-Fi only and the device is off Wi-Fi, it marks the item pending instead of
	 * setting bit 2, yet startDownloading is still called.
	 */
	fun requestDownload(force: Boolean) {
		if (!libraryItem.isDownloadPending &&
			!libraryItem.isDownloading &&
			(!libraryItem.isDownloadRequested || force)) {
			if (!libraryItem.isSuspended && !NetworkUtils.isOnWifi()
				&& AppContainer.current().appState.isWifiOnlyDownload()
			) {
				libraryItem.markForDownload()
			} else {
				// flag 2: downloading
				libraryItem.flags.set(libraryItem.getFlags() or 2)
			}
			startDownloading()
		}
	}

	/**
	 * Acts only on a running download: drops the listener, clears bit 2, stores the flags, then
	 * lets the subclass stop.
	 */
	fun cancelDownload() {
		if (!libraryItem.isDownloading) {
			return
		}
		libraryItem.clearProgressListener()
		libraryItem.flags.set(libraryItem.getFlags() and 2.inv())
		MyLibraryItemDbAdapter.updateState(libraryItem.libraryKey, libraryItem.getFlags())
		stopDownloading()
	}

	abstract fun startDownloading()

	abstract fun stopDownloading()
}
