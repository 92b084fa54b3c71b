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
		// The stop request is keyed by the library key, the same as the start.
		AppContainer.current().messaging.requestStop(libraryItem.libraryKey)
	}
}
