package app.di4

/** The holder of the view model component built at start-up, under the name the detail screens use. */
typealias ComponentHolderInstance = app.ComponentHolder
