package toc

import app.library.LibraryItem
import reader.PageLoader

/**
 * What the table of contents shows for one library item: the newspaper gives the masthead, title
 * and issue date, its pages (read as a [PageLoader]) give the sections.
 */
class TocModel(val newspaper: LibraryItem) : PageLoader {
    override val reader = PageLoader.Reader(newspaper)
}
