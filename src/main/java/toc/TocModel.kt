package toc

import app.library.LibraryItem

/**
 * What the table of contents shows for one library item: the newspaper gives the masthead, title
 * and issue date, its pages give the sections.
 */
class TocModel(val newspaper: LibraryItem)
