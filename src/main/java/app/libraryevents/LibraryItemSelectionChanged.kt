package app.libraryevents

import app.library.LibraryItem

/**
 * A library item was checked or unchecked in the selection mode of My Library.
 */
class LibraryItemSelectionChanged(val item: LibraryItem, val isSelected: Boolean)
