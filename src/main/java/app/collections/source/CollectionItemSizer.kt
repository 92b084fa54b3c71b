package app.collections.source

import android.content.Context
import app.reading.PageSizer

/** Sizes a collection's items for the screen of the context (the whole display). */
class CollectionItemSizer(context: Context) : PageSizer(context, 0, 0)
