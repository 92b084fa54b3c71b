package app.events

import app.library.LibraryItem

/**
 * Posted when a library item was selected or unselected in a multi-selection.
 */
class ItemSelectionEvent(@JvmField val item: LibraryItem, @JvmField val selected: Boolean)
