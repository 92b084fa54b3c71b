package app.di3

import app.library.LibraryItem
import app.library.MyLibraryCatalog

/**
 * Starts the download of library issues: issues not in the library yet are added first.
 */
class IssueDownloader(val library: MyLibraryCatalog) {

    fun download(item: LibraryItem) {
        if (library.findById(item.libraryKey) == null) {
            library.addItem(item, false)
        }
        item.requestDownloadFor(false)
    }
}
