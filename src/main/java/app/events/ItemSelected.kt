/*
 * Event payload that holds one selected LibraryItem and nothing else.
 */
package app.events

import app.library.LibraryItem

class ItemSelected(
    val item: LibraryItem
)
