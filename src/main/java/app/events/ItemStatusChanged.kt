/*
 * Event that pairs a LibraryItem with the type of status change. cid is read from the item on each
 * access, not stored.
 */
package app.events

import app.library.LibraryItem

class ItemStatusChanged(
    val item: LibraryItem,
    val type: ItemEventType
) {
    val cid: String
        get() = item.cid

    enum class ItemEventType {
        Download,
        IS_OPENED,
        PDF_READY,
        SAMPLE_REMOVED
    }
}
