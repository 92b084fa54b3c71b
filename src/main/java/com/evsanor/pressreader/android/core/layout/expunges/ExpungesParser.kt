package com.evsanor.pressreader.android.core.layout.expunges

import android.content.ContentValues
import android.graphics.Rect
import android.sax.Element
import app.di4.AppContainer
import app.library.LibraryItem

/**
 * Reads the "Expunges" element of an activation response: each "Expunge" child (attributes Page,
 * X, Y, Width, Height) is a region removed from a page. At the end of the element the item is
 * recorded in the expunges table, and the regions are kept in [expunges].
 */
class ExpungesParser(private val library: LibraryItem, element: Element) {

    val expunges = ArrayList<Expunge>()

    init {
        element.getChild(NAMESPACE, "Expunge").setStartElementListener { attributes ->
            val page = attributes.getValue("Page")?.toIntOrNull()
            if (page != null) {
                val x = attributes.getValue("X")?.toIntOrNull() ?: 0
                val y = attributes.getValue("Y")?.toIntOrNull() ?: 0
                val width = attributes.getValue("Width")?.toIntOrNull() ?: 0
                val height = attributes.getValue("Height")?.toIntOrNull() ?: 0
                expunges.add(Expunge(page, Rect(x, y, x + width, y + height)))
            }
        }
        element.setEndElementListener {
            if (expunges.isNotEmpty()) {
                val values = ContentValues()
                values.put("my_library_item_id", library.libraryKey)
                AppContainer.current().databaseHelper.getDatabase().insert("expunges", null, values)
            }
        }
    }

    companion object {
        private const val NAMESPACE = "http://tempuri.org/"
    }
}
