package app.items

/** The sizes an item card is laid out with, the same as [app.reading.PageSizer]. */
typealias ItemLayoutConfig = app.reading.PageSizer
