/*
 * Event carrying a LibraryItem; equals and hashCode both use only myLibraryItem, so events for
 * equal items behave as one key in maps and sets.
 */
package app.events

import app.library.LibraryItem

class BookDownloadComplete(
  val myLibraryItem: LibraryItem
) {
    override fun toString(): String {
        return "BookDownloadComplete(myLibraryItem=$myLibraryItem)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookDownloadComplete) return false

        if (myLibraryItem != other.myLibraryItem) return false

        return true
    }

    override fun hashCode(): Int {
        return myLibraryItem.hashCode()
    }
}
