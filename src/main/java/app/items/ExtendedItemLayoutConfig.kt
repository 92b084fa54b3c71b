package app.items

import android.content.Context
import app.reading.PageSizer

/** The item layout of the extended cards, sized for the whole display. */
class ExtendedItemLayoutConfig(context: Context) : PageSizer(context, 0, 0)
