package app.notifications2

import app.download.DownloadJob
import app.library.LibraryItem
import java.io.File

/** The download of one file of a library item, under the name the masthead and thumbnail downloads use. */
open class DownloadTask(priority: Int, items: List<String>?, file: File, item: LibraryItem?) : DownloadJob(priority, items, file, item) {

    /** End of the download: whether the file was downloaded, and the file. */
    interface Listener : Callback
}
