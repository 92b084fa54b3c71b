package app.notifications2

/** The download of one file of a library item, under the name the masthead downloads use. */
typealias DownloadTask = app.download.DownloadJob
