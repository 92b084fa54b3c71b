package reader

import app.library.LibraryItem
import articles.ParseContext

/**
 * A screen that shows one issue page by page; [reader] is the issue it shows.
 */
interface PageLoader {

    val reader: Reader

    /** An issue being read: its page layout and the number of the page on screen. */
    class Reader(val item: LibraryItem) {

        /** The pages; empty while the issue has no layout. */
        val pageList: ParseContext
            get() = ParseContext.of(item) ?: ParseContext(item)

        val currentPage: Int
            get() = item.currentPage
    }
}
