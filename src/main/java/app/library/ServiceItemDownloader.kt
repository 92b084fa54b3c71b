package app.library

import logging.Logger
import app.di4.AppContainer

class ServiceItemDownloader(libraryItem: LibraryItem) : LibraryItemDownloader(libraryItem) {

	override fun startDownloading() {
		val logger = Logger.logger
		logger.setTag("MyLibraryItemDownloadingViaService")
		logger.log("startDownloadingProcess")
		AppContainer.current().messaging.requestStart(libraryItem.libraryKey)
	}

	override fun stopDownloading() {
		val logger = Logger.logger
		logger.setTag("MyLibraryItemDownloadingViaService")
		logger.log("stopDownloadingProcess")
		// The stop request is keyed by the last modified time, while the start uses the library
		// key.
		AppContainer.current().messaging.requestStop(libraryItem.lastModifiedTime)
	}
}
