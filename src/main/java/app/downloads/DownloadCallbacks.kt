package app.downloads

import app.ixdarix.LibraryGroupItem

/**
 * A view of an issue that follows its download: it is told when the download state or progress
 * changed, and names the library item it shows.
 */
interface DownloadCallbacks {
    fun onStateChanged()

    fun getMyLibraryGroupItem(): LibraryGroupItem?
}
